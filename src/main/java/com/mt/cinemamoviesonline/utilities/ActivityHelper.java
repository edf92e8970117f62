/*
 * Wraps one shared AppLovin MAX interstitial together with a navigation step to run once that ad
 * closes. The first instance built while an ad unit id is set creates the interstitial and becomes
 * its listener; later instances only replace the static activity. Callers queue an intent or
 * fragment with the static setters and then show the ad. onAdHidden reloads the ad and runs
 * whatever was queued on the current activity. Load failures schedule delayed retries, bounded by
 * maxRetries.
 */
package com.mt.cinemamoviesonline.utilities;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.global.AppConstants;

public class ActivityHelper implements MaxAdListener {
    /**
     * Static, so every instance shares one ad. It stays null when the ad unit id is null or empty,
     * and every method here then treats it as absent.
     */
    private static MaxInterstitialAd interstitialAd;
    public static Activity activity;
    private static Fragment pendingFragment;
    private static Intent pendingIntent;
    public int maxRetries = 2;
    /**
     * Counts consecutive load failures and returns to 0 in onAdLoaded. It belongs to the listener
     * instance, which is the one that created the ad.
     */
    private int retryCount = 0;
    public int retryDelaySeconds = 60;
    private String adUnitId;

    public ActivityHelper(Activity activity) {
        ActivityHelper.activity = activity;
        adUnitId = AppConstants.facebookInterstitialId;
        // The null check on interstitialAd makes creation happen once per process, so later
        // constructors do not replace the listener.
        if (interstitialAd == null && (adUnitId != null && !adUnitId.isEmpty())) {
            interstitialAd = new MaxInterstitialAd(adUnitId, ActivityHelper.activity);
            interstitialAd.setListener(this);
        }
    }
    /**
     * Needs an AppCompatActivity, because the cast fails otherwise, and a non-null
     * pendingFragment. The transaction is added to the back stack so Back returns to the previous
     * screen. pendingFragment is cleared afterwards so a later onAdHidden does not replace it
     * again.
     */
    public static void replaceFragment(Activity activity){
        AppCompatActivity mActivity = (AppCompatActivity) activity;
        FragmentManager fm = mActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in,
                R.anim.fade_out,R.anim.fade_in, R.anim.slide_out);
        fragmentTransaction.replace(R.id.childFrameLayout, pendingFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        pendingFragment = null;
    }
    /**
     * Returns null instead of an unready ad, so a caller such as ActivityLauncher.prepareAd can
     * use null to mean "no AppLovin ad this time".
     */
    public static MaxInterstitialAd getReadyInterstitial() {
        if (interstitialAd != null && interstitialAd.isReady()) {
            return interstitialAd;
        }
        return null;
    }
    public static void setActivity(Activity activity) {
        ActivityHelper.activity = activity;
    }
    public static void setPendingFragment(Fragment fragment) {
        ActivityHelper.pendingFragment = fragment;
    }
    public static void setPendingIntent(Intent intent) {
        ActivityHelper.pendingIntent = intent;
    }

    /**
     * Requests a load only when nothing is ready and the caller marks it critical; non-critical
     * calls do nothing, and so does a call while no ad unit id has created the interstitial.
     */
    public void loadAd(boolean isCritical){
        if (interstitialAd != null && !interstitialAd.isReady()) {
            if (isCritical) {
                interstitialAd.loadAd();
            }
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        retryCount = 0;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.e("onAdDisplayed","onAdDisplayed");
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Log.e("onAdHidden","onAdHidden");
        // Starts the next load before navigating, so an ad can be ready for the next due click.
        interstitialAd.loadAd();
        if (pendingIntent != null) {
            activity.startActivity(pendingIntent);
            pendingIntent = null;
        }if (pendingFragment != null) {
            ActivityHelper.replaceFragment(activity);
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Log.e("onAdClicked","onAdClicked");
    }

    @Override
    public void onAdLoadFailed(String adUnitId, final MaxError error) {
        retryCount++;
        // With the default 60 this gives 60000 ms. Failures 1 and 2 schedule a retry; a third
        // failure in a row schedules nothing until some later load succeeds.
        final long retryDelay = retryDelaySeconds * 1000;

        if (retryCount <= maxRetries) {
            // A Handler built without a Looper argument posts back to the thread that received
            // this callback.
            android.os.Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.loadAd();
                }
            }, retryDelay);
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }

}
