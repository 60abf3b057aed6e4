/*
 * A plain AppCompatImageView subclass; its two-argument constructor lets layouts inflate it, and
 * all movement and zoom come from outside.
 */
package com.solrevel.janmashtamiphotoframe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The editor's photo: an ImageView that the touch listener moves and zooms under the frame.
 */
public class CollageView extends AppCompatImageView {
    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
