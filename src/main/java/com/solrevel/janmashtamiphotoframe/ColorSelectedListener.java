/*
 * Meets the picker's per-tap callback with an empty body, which leaves every colour change to the
 * OK handler.
 */
package com.solrevel.janmashtamiphotoframe;

import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Hears each colour tapped in the text colour picker. The text takes the colour only on OK
 * (ColorOkListener), so a cancelled pick leaves it as it was.
 */
public class ColorSelectedListener implements OnColorSelectedListener {
    public ColorSelectedListener(MainActivity.TextDialog dialog) {
    }

    @Override
    public void onColorSelected(int selectedColor) {
    }
}
