/*
 * Overrides only load failures, so every other AdListener callback keeps the library's empty
 * default. The log tag is fixed and not taken from the activity.
 */
package com.solrevel.janmashtamiphotoframe;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * Logs a native ad that failed to load; the save screen then shows none.
 */
public class NativeAdListener extends AdListener {
    public NativeAdListener(SaveActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.w("SaveActivity", "Native ad failed to load: " + errorCode);
    }
}
