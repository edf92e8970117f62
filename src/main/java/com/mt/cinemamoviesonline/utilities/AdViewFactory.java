/*
 * Builds banner views for AdMob, AppLovin MAX and Unity. Each factory method asks its banner to
 * start loading before returning it, so the caller only has to add the view to a layout.
 */
package com.mt.cinemamoviesonline.utilities;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class AdViewFactory {

    public static AdView createAdmobBanner(Context context) {
        AdView adView = new AdView(context);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdUnitId(AppConstants.admobBannerId);
        // Uses the fixed standard banner size with the ad unit id from AppConstants.admobBannerId.
        adView.setAdSize(AdSize.BANNER);
        adView.loadAd(adRequest);
        return adView;
    }

    public static MaxAdView createApplovinBanner(Activity activity) {
        MaxAdView adView = new MaxAdView(AppConstants.facebookBannerId, activity);
        // Takes the height from a dimension resource and fills the full width. The layout params
        // are FrameLayout ones, which suits a FrameLayout parent.
        int height = activity.getResources().getDimensionPixelSize(R.dimen.applovin_banner_height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
        );
        adView.setLayoutParams(layoutParams);
        adView.loadAd();
        return adView;
    }
    public static BannerView createUnityBanner(Activity activity) {
        // Uses the placement id "banner" and a size that the Unity SDK derives from the activity.
        BannerView bannerView =
                new BannerView(activity, "banner", UnityBannerSize.getDynamicSize(activity));
        bannerView.load();
        return bannerView;
    }
}
