/*
 * Forwards the discrete seek bar's value to the text dialog's input field as its text size.
 */
package com.solrevel.janmashtamiphotoframe;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Sets the text dialog's text size, in sp, to the seek bar's value.
 */
public class TextSeekBarListener implements DiscreteSeekBar.OnProgressChangeListener {
    private final MainActivity.TextDialog dialog;

    public TextSeekBarListener(MainActivity.TextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        // The int overload of setTextSize reads the value as sp, so 40 becomes 40 × scaledDensity
        // pixels, for example 80 px at a scale of 2.
        dialog.textInput.setTextSize(value);
    }
}
