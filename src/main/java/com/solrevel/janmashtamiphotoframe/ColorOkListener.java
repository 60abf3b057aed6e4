/*
 * Positive-button handler of the text colour picker, which writes the final choice into the text
 * dialog.
 */
package com.solrevel.janmashtamiphotoframe;

import android.content.DialogInterface;

import com.flask.colorpicker.builder.ColorPickerClickListener;

/**
 * Makes the colour chosen in the picker the text colour.
 */
public class ColorOkListener implements ColorPickerClickListener {
    private final MainActivity.TextDialog dialog;

    public ColorOkListener(MainActivity.TextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors) {
        // lastSelectedColor is the last swatch tapped before OK; the list of all colours is not
        // needed here.
        dialog.setTextColor(lastSelectedColor);
    }
}
