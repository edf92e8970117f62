package com.mt.cinemamoviesonline.utilities;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.unity3d.mediation.AdState;
import com.unity3d.mediation.IInterstitialAdLoadListener;
import com.unity3d.mediation.IInterstitialAdShowListener;
import com.unity3d.mediation.InterstitialAd;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.ShowError;

/**
 * Unity counterpart of AdManager (AdMob) and ActivityHelper (AppLovin MAX): one shared interstitial,
 * created and loaded on first construction, that runs the queued fragment or intent when the ad
 * closes. All state is static, so every instance sees the same ad, activity and pending navigation.
 */
public class InterstitialAdManager implements IInterstitialAdLoadListener, IInterstitialAdShowListener {
    private static InterstitialAd interstitialAd;
    private static Activity activity;
    private static Fragment pendingFragment;
    private static Intent pendingIntent;
    /**
     * Used only by the first construction, when the shared ad is created.
     */
    private String adUnitId = "Interstitial_Android";

    /**
     * Every construction makes this activity the one that pending navigation uses. The ad itself
     * is created and loaded only once per process, bound to the first activity passed.
     */
    public InterstitialAdManager(Activity activity) {
        InterstitialAdManager.activity = activity;
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(activity, adUnitId);
            interstitialAd.load(this);
        }
    }
    public static void setCurrentActivity(Activity activity) {
        InterstitialAdManager.activity = activity;
    }
    public static void setPendingFragment(Fragment fragment) {
        InterstitialAdManager.pendingFragment = fragment;
    }
    public static void setPendingIntent(Intent intent) {
        InterstitialAdManager.pendingIntent = intent;
    }
    /**
     * Callers check this before show(), since show() is called on whatever state the ad is in.
     */
    public boolean isLoaded() {
        return interstitialAd != null && interstitialAd.getAdState() == AdState.LOADED;
    }
    public void show() {
        interstitialAd.show(this);
    }
    /**
     * A pending fragment goes first, into childFrameLayout on the back stack as AdManager shows it;
     * otherwise the pending intent starts. Each is cleared so it runs once.
     */
    private static void runPending() {
        // Navigation must be queued before show(); if both are queued, the fragment wins.
        if (pendingFragment != null) {
            AdManager.setPendingFragment(pendingFragment);
            pendingFragment = null;
            // Runs on the activity most recently passed to the constructor or to
            // setCurrentActivity.
            AdManager.replaceFragment(activity);
        } else if (pendingIntent != null) {
            activity.startActivity(pendingIntent);
            pendingIntent = null;
        }
    }

    @Override
    public void onInterstitialLoaded(InterstitialAd ad) {
        Log.i("UnityAds", "onInterstitialLoaded");
    }

    @Override
    public void onInterstitialFailedLoad(InterstitialAd ad, LoadError error, String msg) {
        Log.i("UnityAds", msg);
    }

    @Override
    public void onInterstitialShowed(InterstitialAd ad) {
    }

    @Override
    public void onInterstitialClicked(InterstitialAd ad) {
    }

    @Override
    public void onInterstitialClosed(InterstitialAd ad) {
        // The next ad starts loading as soon as this one closes.
        interstitialAd.load(this);
        runPending();
    }

    @Override
    public void onInterstitialFailedShow(InterstitialAd ad, ShowError error, String msg) {
        // Navigation still runs, so the user is not left on the current screen.
        interstitialAd.load(this);
        runPending();
    }
}
