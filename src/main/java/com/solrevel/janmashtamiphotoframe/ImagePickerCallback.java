/*
 * Routes an EasyImage pick into the editor's normal photo-loading path.
 */
package com.solrevel.janmashtamiphotoframe;

import android.net.Uri;

import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Loads an image picked through EasyImage as the editor's photo.
 */
public class ImagePickerCallback implements EasyImage.Callbacks {
    private final MainActivity activity;

    public ImagePickerCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImagePicked(Uri uri) {
        // loadSelectedImage takes no argument, so the field must hold the new URI before it runs.
        activity.imageUri = uri.toString();
        activity.loadSelectedImage();
    }
}
