/*
 * Positive-button handler that passes the deletion to SaveActivity.deleteImage; that method
 * decides what happens to the file and the screen afterwards.
 */
package com.solrevel.janmashtamiphotoframe;

import android.content.DialogInterface;

/**
 * "Yes" in the save screen's delete question: deletes the photo.
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final SaveActivity activity;

    public DeleteConfirmListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        activity.deleteImage();
    }
}
