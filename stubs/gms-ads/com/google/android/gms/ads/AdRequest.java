// Stand-in for Google Mobile Ads SDK 20+ (play-services-ads), which Maven Central does not serve in a
// version fitting the code and whose ad service cannot be reached here: a plain stand-in with only the
// members the app calls; no network, no real ads.
package com.google.android.gms.ads;

public class AdRequest {

    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
