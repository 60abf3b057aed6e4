/*
 * Runs once per successful photo load and resets the editor's three bitmap fields to one fresh,
 * mutable copy.
 */
package com.solrevel.janmashtamiphotoframe;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

/**
 * Glide listener of the editor's photo: the loaded photo becomes the base of effects, of "no
 * effect" and of flip. Glide then shows it.
 */
public class PhotoLoadListener extends ThumbnailLoadListener {
    private final MainActivity activity;

    public PhotoLoadListener(MainActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // A copy of its own, as Glide may reuse its bitmap for a later load.
        activity.originalBitmap = ((BitmapDrawable) resource).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        // Right after a load, all three fields point to the same object, which drops any earlier
        // flip or effect base.
        activity.sourceBitmap = activity.originalBitmap;
        activity.flippedBitmap = activity.originalBitmap;
        // false lets Glide go on and place the drawable in the view.
        return false;
    }
}
