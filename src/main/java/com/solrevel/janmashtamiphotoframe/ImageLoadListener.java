/*
 * Inherits everything from ThumbnailLoadListener; passing SaveActivity makes its log tag
 * "SaveActivity".
 */
package com.solrevel.janmashtamiphotoframe;

/**
 * Glide listener of the save screen's image: a failed load is logged.
 */
public class ImageLoadListener extends ThumbnailLoadListener {
    public ImageLoadListener(SaveActivity activity) {
        super(activity);
    }
}
