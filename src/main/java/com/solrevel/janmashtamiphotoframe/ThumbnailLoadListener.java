/*
 * Base Glide RequestListener for the app's loads. The subclasses differ only in their owner, apart
 * from PhotoLoadListener's success hook.
 */
package com.solrevel.janmashtamiphotoframe;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide listener of a frame thumbnail: a failed load is logged under the owner's name, and Glide
 * shows what it loaded.
 */
public class ThumbnailLoadListener implements RequestListener<Drawable> {
    private final String tag;

    /**
     * @param owner the adapter or screen that asked for the load
     */
    public ThumbnailLoadListener(Object owner) {
        // The tag is the owner's runtime class name, so a MainActivity owner logs as
        // "MainActivity"; a null owner fails here.
        this.tag = owner.getClass().getSimpleName();
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        Log.e(tag, "Could not load " + model, e);
        // false leaves Glide's default failure handling in place.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // false lets Glide put the resource into its target as usual.
        return false;
    }
}
