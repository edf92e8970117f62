/*
 * Shows a full-screen app-open ad from the Google Mobile Ads SDK each time the app process comes
 * to the foreground, using the activity that was last started or resumed as the host. The
 * constructor connects the object to two sources. The per-activity callbacks keep currentActivity
 * up to date, and the process lifecycle's start event calls showAdIfAvailable. One ad is held at a
 * time: loadAd fills appOpenAd asynchronously, and dismissal clears the field and starts the next
 * load. Nothing loads in the constructor, so the first foreground start finds no ad and only
 * starts a load, and an ad can first appear on a later return to the foreground.
 */
package com.mt.cinemamoviesonline.Application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.mt.cinemamoviesonline.global.AppConstants;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Static, so every instance shares this flag. It is set only once the SDK reports the ad on
     * screen and cleared on dismissal, which stops a second show from starting over a visible ad.
     */
    private static boolean isShowingAd = false;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final Application application;
    private Activity currentActivity;

    public AppOpenManager(Application myApplication) {
        this.application = myApplication; this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this); }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }
    public void loadAd() {
        // An ad that is already held, including one currently on screen, is kept rather than
        // replaced by a new request.
        if (isAdAvailable()) { return; }
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) { super.onAdLoaded(ad);
                appOpenAd = ad;
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) { super.onAdFailedToLoad(loadAdError);
                Log.d("AppOpenManager", "error in loading"); }
        };
        AdRequest request = createAdRequest();

        // AppConstants.admobOpenAdId is read at call time, so the id must be set before the first
        // load.
        AppOpenAd.load(this.application, AppConstants.admobOpenAdId, request,
        AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }
    public boolean isAdAvailable() {
        return appOpenAd != null; }
    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    appOpenAd = null;
                    isShowingAd = false;
                    loadAd();
                }
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Unlike dismissal, a failed show does not reload here; the next foreground
                    // start reloads through the else branch.
                    appOpenAd = null;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isShowingAd = true;
                }
            };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // currentActivity is set by the start and resume callbacks and set to null whenever
            // any activity is destroyed.
            appOpenAd.show(currentActivity);
        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd(); }
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }
    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        Log.d("AppOpenManager", "onActivityResumed"); }
    @Override
    public void onActivityStopped(Activity activity) { Log.d("AppOpenManager", "onActivityStopped"); }
    @Override
    public void onActivityPaused(Activity activity) { Log.d("AppOpenManager", "onActivityPaused"); }
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { Log.d("AppOpenManager", "onActivitySaveInstanceState"); }
    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d("AppOpenManager", "onActivityDestroyed");
        currentActivity = null;
    }
}
