/*
 * Loads one shared AdMob interstitial and holds it, along with the navigation step that follows
 * it. The constructor only records the activity and ad unit id; loading begins when loadAd is
 * called. A successful load stores the ad for ActivityLauncher through getInterstitialAd and
 * attaches a full-screen callback. When the ad is dismissed or fails to show, the slot is cleared,
 * another load is started or scheduled, and the queued fragment or else the queued intent runs on
 * the stored activity.
 */
package com.mt.cinemamoviesonline.utilities;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.global.AppConstants;

public class AdManager {

    /**
     * Set when a load succeeds. Cleared when the ad is dismissed, fails to show, or a load fails.
     */
    private static InterstitialAd admobInterstitial;

    /**
     * The last activity given to the constructor or setActivity. Loads and navigation both use it.
     */
    private static Activity activity;

    private static Fragment pendingFragment;

    private static Intent pendingIntent;

    /**
     * Read once in the constructor, so a later change to AppConstants.admobInterstitialId does not
     * reach this instance.
     */
    private String adUnitId;

    public int maxRetries = 2;

    /**
     * Counts consecutive load failures and returns to 0 after a successful load.
     */
    private int retryCount =   0;

    public  int retryDelaySeconds = 60;

    public AdManager(Activity activity) {
        AdManager.activity = activity;
        adUnitId = AppConstants.admobInterstitialId;
    }
    /**
     * Works like ActivityHelper.replaceFragment, but uses this class's pendingFragment. It needs
     * an AppCompatActivity and a non-null fragment.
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
     * Checks the count without changing it. onAdFailedToLoad increments the count first, while a
     * show failure does not. With maxRetries 2, a third consecutive load failure stops the
     * retries.
     */
    private void scheduleRetry() {
        final long retryDelay = retryDelaySeconds * 1000;

        if (retryCount <= maxRetries) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            }, retryDelay);
        }
    }
    /**
     * Returns null while no loaded, unshown ad exists.
     */
    public static InterstitialAd getInterstitialAd() {
        if (admobInterstitial != null) {
            return admobInterstitial;
        }
        return null;
    }
    public static void setActivity(Activity activity) {
        AdManager.activity = activity;
    }
    public static void setPendingFragment(Fragment fragment) {
        AdManager.pendingFragment = fragment;
    }
    public static void setPendingIntent(Intent intent) {
        AdManager.pendingIntent = intent;
    }
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                admobInterstitial = interstitialAd;
                admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // Cleared before reloading so that getInterstitialAd cannot hand out an ad
                        // that has already been shown.
                        admobInterstitial = null;
                        loadAd();
                        // The fragment wins. If an intent was also queued, it stays queued and
                        // runs on a later dismissal.
                        if (pendingFragment != null) {
                            AdManager.replaceFragment(activity);
                        } else if (pendingIntent != null) {
                            activity.startActivity(pendingIntent);
                            pendingIntent = null;
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        admobInterstitial = null;
                        scheduleRetry();
                        if (pendingFragment != null) {
                            AdManager.replaceFragment(activity);
                        } else if (pendingIntent != null) {
                            activity.startActivity(pendingIntent);
                            pendingIntent = null;
                        }
                    }
                });
                // Reset only after the callback is attached, because the ad is usable from this
                // point.
                retryCount = 0;
                Log.i("AdmobAds", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.i("AdmobAds", loadAdError.getMessage());
                admobInterstitial = null;
                retryCount++;
                scheduleRetry();
            }
        });
    }

}
