/*
 * Holds one process-wide interstitial. SelectImageActivity calls load at start, and a later show
 * call passes in a close listener such as AdClosedListener.
 */
package com.solrevel.janmashtamiphotoframe;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps the interstitial that is shown after a save. The app's start loads it.
 */
public class AdManager {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static AdManager instance;
    private InterstitialAd interstitialAd;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void load(Context context) {
        // The application context means this long-lived instance keeps no activity alive. Each
        // load call replaces any interstitial already held.
        interstitialAd = new InterstitialAd(context.getApplicationContext());
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial and loads the next one; the listener hears when it closes. With none
     * loaded, the listener hears at once that it closed.
     */
    public void show(AdListener listener) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(listener);
            interstitialAd.show();
            // The next request starts right away, so a later save can find a loaded ad.
            interstitialAd.loadAd(new AdRequest.Builder().build());
        } else {
            // No ad is ready, whether it was never loaded, is still loading or failed, so the
            // caller's close path runs synchronously.
            listener.onAdClosed();
        }
    }
}
