/*
 * Negative-button handler of the save screen's delete question. It dismisses the dialog and keeps
 * no reference to SaveActivity.
 */
package com.solrevel.janmashtamiphotoframe;

import android.content.DialogInterface;

/**
 * "No" in the save screen's delete question: closes it.
 */
public class DeleteCancelListener implements DialogInterface.OnClickListener {
    public DeleteCancelListener(SaveActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
