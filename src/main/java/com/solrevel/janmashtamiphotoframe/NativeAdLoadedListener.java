/*
 * Passes each loaded native ad straight to SaveActivity.populateNativeAd, which places it; this
 * listener keeps only the activity reference.
 */
package com.solrevel.janmashtamiphotoframe;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Shows a loaded native ad on the save screen.
 */
public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    private final SaveActivity activity;

    public NativeAdLoadedListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        activity.populateNativeAd(ad);
    }
}
