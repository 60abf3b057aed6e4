/*
 * Turns each seek-bar change into a fresh colour filter on MainActivity's photo view; this
 * listener never alters the bitmap itself.
 */
package com.solrevel.janmashtamiphotoframe;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.SeekBar;

/**
 * Brightens the photo by the seek bar's progress, added to each colour channel; 0 shows it as it
 * is.
 */
public class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final MainActivity activity;

    public BrightnessSeekBarListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The fifth column is an offset added to red, green and blue, and the alpha row is
        // identity. Results clamp to 0–255, so progress 80 turns green 100 into 180 and green 200
        // into 255. The filter is replaced, not stacked, so brightness follows the absolute
        // progress.
        ColorMatrix matrix = new ColorMatrix(new float[]{
                1, 0, 0, 0, progress,
                0, 1, 0, 0, progress,
                0, 0, 1, 0, progress,
                0, 0, 0, 1, 0});
        activity.photoView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
