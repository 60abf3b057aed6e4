/*
 * One instance is made per overlay, and it acts on the overlay it was built with, not on the
 * callback's argument.
 */
package com.solrevel.janmashtamiphotoframe;

import com.solrevel.janmashtamiphotoframe.widget.OverlayView;

/**
 * Selects an overlay when it is tapped, and takes it off the canvas when it is deleted.
 */
public class OverlayOperationListener implements OverlayView.OperationListener {
    private final MainActivity activity;
    private final OverlayView overlay;

    public OverlayOperationListener(MainActivity activity, OverlayView overlay) {
        this.activity = activity;
        this.overlay = overlay;
    }

    @Override
    public void onSelected(OverlayView view) {
        // MainActivity.selectOverlay decides what selecting means.
        activity.selectOverlay(overlay);
    }

    @Override
    public void onDeleted(OverlayView view) {
        // Removes the overlay from both the canvas layout and the overlays list, so it is neither
        // drawn nor counted afterwards.
        activity.canvasLayout.removeView(overlay);
        activity.overlays.remove(overlay);
    }
}
