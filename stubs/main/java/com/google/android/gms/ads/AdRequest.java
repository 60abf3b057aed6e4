// Stand-in for the Google Mobile Ads SDK: no network; an ad request carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
