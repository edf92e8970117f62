// Stand-in for Google Mobile Ads SDK 20+ (play-services-ads), which Maven Central does not serve in a
// version fitting the code and whose ad service cannot be reached here: a plain stand-in with only the
// members the app calls; no network, no real ads.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
