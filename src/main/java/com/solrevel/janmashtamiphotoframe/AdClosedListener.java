/*
 * Bridges the interstitial's close callback to the editor, so MainActivity.openSaveScreen runs
 * only once the ad is gone, or at once when none was loaded.
 */
package com.solrevel.janmashtamiphotoframe;

import com.google.android.gms.ads.AdListener;

/**
 * Opens the save screen once the interstitial after a save has closed.
 */
public class AdClosedListener extends AdListener {
    private final MainActivity activity;

    public AdClosedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.openSaveScreen();
    }
}
