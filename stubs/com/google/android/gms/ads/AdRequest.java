// Stands in for com.google.android.gms.ads.AdRequest of Google Mobile Ads (play-services-ads),
// which is not on the build's class path. Same members as the callers use.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
