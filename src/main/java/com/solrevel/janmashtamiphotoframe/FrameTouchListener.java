/*
 * Forwards every touch on the frame to MainActivity's photo view, first taking whichever overlay
 * is selected out of edit mode.
 */
package com.solrevel.janmashtamiphotoframe;

import android.view.MotionEvent;
import android.view.View;

/**
 * The frame lies over the photo: its touches take the selected overlay out of edit mode and move
 * and zoom the photo below.
 */
public class FrameTouchListener implements View.OnTouchListener {
    private final MainActivity activity;

    public FrameTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (activity.selectedOverlay != null) {
            activity.selectedOverlay.setInEdit(false);
        }
        // Returns the photo view's answer, so the frame keeps the gesture only when the photo view
        // takes it.
        return activity.photoView.dispatchTouchEvent(event);
    }
}
