/*
 * Negative-button handler of the text colour picker. It only dismisses the picker, and it does not
 * store the dialog passed to the constructor.
 */
package com.solrevel.janmashtamiphotoframe;

import android.content.DialogInterface;

/**
 * Closes the text colour picker and keeps the text colour.
 */
public class ColorCancelListener implements DialogInterface.OnClickListener {
    public ColorCancelListener(MainActivity.TextDialog dialog) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
