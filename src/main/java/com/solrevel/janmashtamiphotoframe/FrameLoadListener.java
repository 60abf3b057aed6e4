/*
 * Inherits everything from ThumbnailLoadListener; passing MainActivity makes its log tag
 * "MainActivity".
 */
package com.solrevel.janmashtamiphotoframe;

/**
 * Glide listener of the editor's frame: a failed load is logged.
 */
public class FrameLoadListener extends ThumbnailLoadListener {
    public FrameLoadListener(MainActivity activity) {
        super(activity);
    }
}
