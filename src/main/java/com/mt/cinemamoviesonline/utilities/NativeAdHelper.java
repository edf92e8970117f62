package com.mt.cinemamoviesonline.utilities;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.mt.cinemamoviesonline.global.AppConstants;

/**
 * Native ads for the ad panels: one shared AdMob native ad (type 10 panels show it in their
 * templates) and an AppLovin MAX native ad loaded into each type 11 panel.
 */
public class NativeAdHelper {
    /**
     * Shared by all instances; each construction replaces it.
     */
    private static Activity activity;
    private static NativeAd nativeAd;

    public NativeAdHelper(Activity activity) {
        NativeAdHelper.activity = activity;
    }

    public void loadNativeAd() {
        AdLoader adLoader = new AdLoader.Builder(activity, AppConstants.admobNativeId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        // Replaces the shared ad that type 10 panels read.
                        nativeAd = ad;
                    }
                }).build();
        // The ad arrives asynchronously, so getNativeAd() stays null until then.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Null until an AdMob native ad has loaded.
     */
    public static NativeAd getNativeAd() {
        return nativeAd;
    }

    /**
     * AdMob category rows hold no view for the ad: they only make sure one is loading, so the
     * native panels have an ad to show.
     */
    public static void showNativeAd() {
        // In-flight loads are not tracked, so a second call before the first ad arrives starts
        // another load.
        if (nativeAd == null && activity != null) {
            new NativeAdHelper(activity).loadNativeAd();
        }
    }

    /**
     * Replaces the panel's content with the loaded ad and hides the "reserved for ads" text.
     */
    public void showMaxNativeAd(final FrameLayout adContainer, final TextView reservedText) {
        // A new loader per panel, so each panel gets its own ad; the MAX unit id is read from
        // AppConstants.facebookNativeId.
        MaxNativeAdLoader adLoader = new MaxNativeAdLoader(AppConstants.facebookNativeId, activity);
        adLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                // Only a loaded ad changes the panel; until then the reserved text stays visible.
                adContainer.removeAllViews();
                adContainer.addView(nativeAdView);
                reservedText.setVisibility(View.GONE);
            }
        });
        adLoader.loadAd();
    }
}
