// Stand-in for the Google Mobile Ads SDK: no network; a blank native ad with fixed texts.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

public class UnifiedNativeAd extends NativeAd {
    private final VideoController videoController = new VideoController();

    public UnifiedNativeAd() {
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "";
    }

    public String getCallToAction() {
        return "Open";
    }

    /**
     * Always null here, as are rating and advertiser; the SDK's vary per ad.
     */
    public NativeAd.Image getIcon() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
