// Stand-in for the Google Mobile Ads SDK: no network; the blank native ad has no video to mute.
package com.google.android.gms.ads;

public final class VideoOptions {
    private VideoOptions() {
    }

    public static class Builder {
        /**
         * The flag is ignored.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
