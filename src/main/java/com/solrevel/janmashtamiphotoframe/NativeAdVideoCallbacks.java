/*
 * Overrides no callback, so every video event falls to the library's empty defaults; the activity
 * argument is ignored.
 */
package com.solrevel.janmashtamiphotoframe;

import com.google.android.gms.ads.VideoController;

/**
 * Video callbacks of the save screen's native ad: the screen needs nothing when its video ends.
 */
public class NativeAdVideoCallbacks extends VideoController.VideoLifecycleCallbacks {
    public NativeAdVideoCallbacks(SaveActivity activity) {
    }
}
