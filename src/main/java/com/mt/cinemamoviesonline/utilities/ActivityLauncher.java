/*
 * Routes navigation through interstitial ads. Each public entry point increments the shared
 * AppUtils.clicksSinceAd counter. Once the counter reaches AppConstants.interstitialFrequency,
 * prepareAd chooses a network and a loading dialog shows before the ad. The navigation target is
 * an intent, a fragment, or the movie or video player chosen by moviePending and videoPending. It
 * goes into the static pending slot of the chosen network's manager, which is ActivityHelper,
 * AdManager or InterstitialAdManager, and that manager runs it when the ad closes. Without a
 * usable ad, the navigation starts at once.
 */
package com.mt.cinemamoviesonline.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.mt.cinemamoviesonline.allactivities.ExoPlayerActivity;
import com.mt.cinemamoviesonline.allactivities.YouTubeFullPagePlayerActivity;
import com.mt.cinemamoviesonline.fragments.BrowserFragment;
import com.mt.cinemamoviesonline.global.AppConstants;

/**
 * @noinspection deprecation
 */
public class ActivityLauncher {

    /**
     * On each navigation, decides whether to show an interstitial first, rotating networks through
     * AppConstants.adNetworks. Navigation is either handed to that network's manager to run when
     * the ad closes, or started directly. If the activity has gone when the loading dialog's delay
     * ends, neither the ad nor the navigation follows.
     */
    private Activity activity;
    /**
     * prepareAd assigns only some of these three in each case, so a value set in an earlier round
     * stays until a later case clears it. The show methods test them in the order AdMob, AppLovin,
     * Unity.
     */
    private InterstitialAd admobAd;
    private MaxInterstitialAd applovinAd;
    private InterstitialAdManager unityAd;
    /**
     * When set, the next playMovieWithAd call launches nothing and only clears the flag, so the
     * call after it behaves normally.
     */
    public static boolean skipAd;
    /**
     * Each of these three flags is set inside a delay callback when immediateLaunch is false. The
     * next launchMoviePlayer or launchVideoPlayer call consumes it and hands the intent to that
     * network's manager instead of starting it.
     */
    private boolean admobPending;
    private boolean applovinPending = false;
    private boolean unityPending;
    /**
     * When true, which is the default, launchPending starts the player before the ad is shown, so
     * the ad appears over the player.
     */
    public boolean immediateLaunch = true;
    public String movieUrl;
    public String videoId = "";
    public String movieUrlKey = "PlayMovieUrl";
    public String videoUrlKey = "PlayVideoUrl";
    /**
     * The caller sets these, together with movieUrl or videoId, before calling playMovieWithAd.
     * launchPending reads and clears them.
     */
    public boolean moviePending = false;
    public boolean videoPending = false;

    public ActivityLauncher(Activity activity) {
        this.activity = activity;
    }
    /**
     * Each flag is cleared before its launch so a repeated call does not start the player twice.
     * When both flags are set, the movie launch consumes the network's pending flag first, so the
     * video player then starts directly.
     */
    private void launchPending() {
        if (moviePending) {
            moviePending = false;
            launchMoviePlayer();
        }

        if (videoPending) {
            videoPending = false;
            launchVideoPlayer();
        }
    }

    /**
     * At most one network flag is consumed, checked in the order AppLovin, AdMob, Unity. With no
     * flag set, the activity starts at once.
     */
    private void launchMoviePlayer() {
        Intent intent = new Intent(this.activity, ExoPlayerActivity.class);
        intent.putExtra("abr_algorithm", "random");
        intent.putExtra(movieUrlKey, movieUrl);
        if (applovinPending) {
            applovinPending = false;
            ActivityHelper.setPendingIntent(intent);
        } else if (admobPending) {
            admobPending = false;
            AdManager.setPendingIntent(intent);
        } else if (unityPending) {
            unityPending = false;
            InterstitialAdManager.setPendingIntent(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Follows the same hand-off order as launchMoviePlayer, but builds the YouTube player intent,
     * which carries videoId.
     */
    private void launchVideoPlayer() {
        Intent intent = new Intent(this.activity, YouTubeFullPagePlayerActivity.class);
        intent.putExtra("videoId", videoId);
        if (applovinPending) {
            applovinPending = false;
            ActivityHelper.setPendingIntent(intent);
        } else if (admobPending) {
            admobPending = false;
            AdManager.setPendingIntent(intent);
        } else if (unityPending) {
            unityPending = false;
            InterstitialAdManager.setPendingIntent(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    // Picks the next ad network in the configured rotation
    private void prepareAd() {
        // With an empty adNetworks list nothing is assigned and the ad fields keep their previous
        // values. Example: with adNetworks ["fb","admob"] and index 1, the admob case runs, the
        // index becomes 2, and because 2 >= 2 it wraps back to 0.
        if (AppConstants.adNetworkIndex < AppConstants.adNetworks.size()) {
            switch (AppConstants.adNetworks.get(AppConstants.adNetworkIndex)) {
                case "fb":
                    admobAd = null;
                    applovinAd = ActivityHelper.getReadyInterstitial();
                    break;
                case "admob":
                    admobAd = AdManager.getInterstitialAd();
                    break;
                case "unity":
                    admobAd = null;
                    applovinAd = null;
                    // Each Unity turn builds a new InterstitialAdManager, so its readiness is
                    // whatever that new instance reports.
                    unityAd = new InterstitialAdManager(activity);
                    break;
            }
            // The index advances even for an unrecognised network name, so that name only uses up
            // a turn.
            AppConstants.adNetworkIndex++;
            if (AppConstants.adNetworkIndex >= AppConstants.adNetworks.size())
                AppConstants.adNetworkIndex = 0;
        }
    }

    /**
     * Counts calls and, once the counter reaches interstitialFrequency, shows an ad after a loading
     * dialog lasting adDelayMillis; no navigation follows. AdMob resets the counter at once, the
     * others only when the ad shows, so a network that is not ready leaves the counter due and the
     * next call tries again.
     */
    public void showAdIfDue() {
        AppUtils.clicksSinceAd++;
        if (AppUtils.clicksSinceAd >= AppConstants.interstitialFrequency) {
            prepareAd();
            // AdManager.getInterstitialAd is non-null only while a loaded ad has not yet been
            // shown, so no readiness check is needed here.
            if (admobAd != null) {
                AppUtils.clicksSinceAd = 0;
                AlertDialog dialog = AppUtils.createLoadingDialog(activity);
                dialog.show();
                DelayedActions.runDelayed(activity, AppConstants.adDelayMillis, new DelayedActions.DelayCallback() {
                    @Override
                    public void onDelayElapsed() {
                        dialog.dismiss();
                        admobAd.show(activity);
                    }
                });
            } else if (applovinAd != null) {
                if (applovinAd.isReady()) {
                    AlertDialog dialog = AppUtils.createLoadingDialog(activity);
                    dialog.show();
                    DelayedActions.runDelayed(activity, AppConstants.adDelayMillis, new DelayedActions.DelayCallback() {
                        @Override
                        public void onDelayElapsed() {
                            dialog.dismiss();
                            AppUtils.clicksSinceAd = 0;
                            applovinAd.showAd();
                        }
                    });
                }
            } else if (unityAd != null) {
                if (unityAd.isLoaded()) {
                    AlertDialog dialog = AppUtils.createLoadingDialog(activity);
                    dialog.show();
                    DelayedActions.runDelayed(activity, AppConstants.adDelayMillis, new DelayedActions.DelayCallback() {
                        @Override
                        public void onDelayElapsed() {
                            dialog.dismiss();
                            AppUtils.clicksSinceAd = 0;
                            unityAd.show();
                        }
                    });
                }
            }
        }
    }

    /**
     * Starts whatever player moviePending or videoPending selects, with an ad first when one is
     * due. Example: with interstitialFrequency 3 and clicksSinceAd 2, the counter becomes 3 and
     * prepareAd runs. If the chosen ad is missing or not ready, the player starts at once and the
     * counter stays due for the next call. Every ad branch resets the counter inside the delay
     * callback.
     */
    public void playMovieWithAd() {
        if (!skipAd) {
            AppUtils.clicksSinceAd++;
            if (AppUtils.clicksSinceAd >= AppConstants.interstitialFrequency) {
                prepareAd();
                if (admobAd != null) {
                    // Closes the browser's progress dialog so it does not stay under or over the
                    // ad's loading dialog.
                    ProgressDialog progressDialog = BrowserFragment.progressDialog;
                    if (progressDialog != null && progressDialog.isShowing()) {
                        BrowserFragment.progressDialog.dismiss();
                    }
                    AlertDialog dialog = AppUtils.createLoadingDialog(activity);
                    dialog.show();
                    DelayedActions.runDelayed(activity, AppConstants.adDelayMillis, new DelayedActions.DelayCallback() {
                        @Override
                        public void onDelayElapsed() {
                            dialog.dismiss();
                            // The flag is set before launchPending runs so the player intent goes
                            // to AdManager and starts only after the ad is dismissed.
                            if (!immediateLaunch) {
                                admobPending = true;
                            }
                            launchPending();
                            admobAd.show(activity);
                            AppUtils.clicksSinceAd = 0;
                        }
                    });
                } else if (applovinAd != null) {
                    ProgressDialog progressDialog = BrowserFragment.progressDialog;
                    if (progressDialog != null && progressDialog.isShowing()) {
                        BrowserFragment.progressDialog.dismiss();
                    }
                    if (applovinAd.isReady()) {
                        AlertDialog dialog = AppUtils.createLoadingDialog(activity);
                        dialog.show();
                        DelayedActions.runDelayed(activity, AppConstants.adDelayMillis, new DelayedActions.DelayCallback() {
                            @Override
                            public void onDelayElapsed() {
                                dialog.dismiss();
                                if (!immediateLaunch) {
                                    applovinPending = true;
                                }
                                launchPending();
                                applovinAd.showAd();
                                AppUtils.clicksSinceAd = 0;
                            }
                        });
                    } else {
                        // Clears the flag so launchMoviePlayer or launchVideoPlayer starts
                        // directly rather than queuing the intent with an ad that will not show.
                        applovinPending = false;
                        launchPending();
                    }
                } else if (unityAd != null) {
                    if (unityAd.isLoaded()) {
                        AlertDialog dialog = AppUtils.createLoadingDialog(activity);
                        dialog.show();
                        DelayedActions.runDelayed(activity, AppConstants.adDelayMillis, new DelayedActions.DelayCallback() {
                            @Override
                            public void onDelayElapsed() {
                                dialog.dismiss();
                                AppUtils.clicksSinceAd = 0;
                                if (!immediateLaunch) {
                                    unityPending = true;
                                }
                                launchPending();
                                unityAd.show();
                            }
                        });
                    } else {
                        launchPending();
                    }
                } else {
                    launchPending();
                }
            } else {
                launchPending();
            }
        }else{
            // The skip is used up here, so only one call is skipped.
            skipAd = false;
        }
    }

    /**
     * For AdMob, the counter resets before the delay. For AppLovin and Unity it resets only when
     * the ad actually shows, so an unready ad starts the intent directly and leaves the counter
     * due.
     */
    public void startActivityWithAd(Intent intent) {
        AppUtils.clicksSinceAd++;
        if (AppUtils.clicksSinceAd >= AppConstants.interstitialFrequency) {
            prepareAd();
            if (admobAd != null) {
                AppUtils.clicksSinceAd = 0;
                AlertDialog dialog = AppUtils.createLoadingDialog(activity);
                dialog.show();
                DelayedActions.runDelayed(activity, AppConstants.adDelayMillis, new DelayedActions.DelayCallback() {
                    @Override
                    public void onActivityGone() {
                        AdManager.setPendingIntent(null);
                    }

                    @Override
                    public void onDelayElapsed() {
                        dialog.dismiss();
                        admobAd.show(activity);
                    }
                });
                // The intent is queued right away, before the delay ends, so it is already in
                // place when the ad is dismissed or fails to show.
                AdManager.setPendingIntent(intent);
            } else if (applovinAd != null) {
                if (applovinAd.isReady()) {
                    AlertDialog dialog = AppUtils.createLoadingDialog(activity);
                    dialog.show();
                    DelayedActions.runDelayed(activity, AppConstants.adDelayMillis, new DelayedActions.DelayCallback() {
                        @Override
                        public void onDelayElapsed() {
                            dialog.dismiss();
                            AppUtils.clicksSinceAd = 0;
                            applovinAd.showAd();
                            // ActivityHelper.onAdHidden reads this intent when the ad is closed,
                            // so it is queued right after showAd is requested.
                            ActivityHelper.setPendingIntent(intent);
                        }
                    });
                } else {
                    activity.startActivity(intent);
                }
            } else if (unityAd != null) {
                if (unityAd.isLoaded()) {
                    AlertDialog dialog = AppUtils.createLoadingDialog(activity);
                    dialog.show();
                    DelayedActions.runDelayed(activity, AppConstants.adDelayMillis, new DelayedActions.DelayCallback() {
                        @Override
                        public void onDelayElapsed() {
                            dialog.dismiss();
                            AppUtils.clicksSinceAd = 0;
                            unityAd.show();
                            InterstitialAdManager.setPendingIntent(intent);
                        }
                    });
                } else {
                    activity.startActivity(intent);
                }
            } else {
                activity.startActivity(intent);
            }
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * A non-null pendingFragment takes priority over the intent on every path. Paths without an ad
     * replace it through ActivityHelper.replaceFragment, which needs an AppCompatActivity. Unity
     * readiness is part of the branch condition, so an unloaded Unity ad falls through to direct
     * navigation.
     */
    public void startActivityOrFragmentWithAd(Intent intent, final Fragment pendingFragment) {
        AppUtils.clicksSinceAd++;
        if (AppUtils.clicksSinceAd >= AppConstants.interstitialFrequency) {
            prepareAd();
            if (admobAd != null) {
                AlertDialog dialog = AppUtils.createLoadingDialog(activity);
                dialog.show();
                DelayedActions.runDelayed(activity, AppConstants.adDelayMillis, new DelayedActions.DelayCallback() {
                    @Override
                    public void onDelayElapsed() {
                        dialog.dismiss();
                        admobAd.show(activity);
                        // Unlike startActivityWithAd, the AdMob path resets the counter and queues
                        // the target only once the delay has elapsed.
                        AppUtils.clicksSinceAd = 0;
                        if (pendingFragment != null) {
                            AdManager.setPendingFragment(pendingFragment);
                        } else {
                            AdManager.setPendingIntent(intent);
                        }
                    }
                });
            } else if (applovinAd != null) {
                if (applovinAd.isReady()) {
                    AlertDialog dialog = AppUtils.createLoadingDialog(activity);
                    dialog.show();
                    DelayedActions.runDelayed(activity, AppConstants.adDelayMillis, new DelayedActions.DelayCallback() {
                        @Override
                        public void onDelayElapsed() {
                            dialog.dismiss();
                            AppUtils.clicksSinceAd = 0;
                            applovinAd.showAd();
                            if (pendingFragment != null) {
                                ActivityHelper.setPendingFragment(pendingFragment);
                            } else {
                                ActivityHelper.setPendingIntent(intent);
                            }
                        }
                    });
                } else if (pendingFragment != null) {
                    ActivityHelper.setPendingFragment(pendingFragment);
                    ActivityHelper.replaceFragment(activity);
                } else {
                    activity.startActivity(intent);
                }
            } else if (unityAd != null && unityAd.isLoaded()) {
                AlertDialog dialog = AppUtils.createLoadingDialog(activity);
                dialog.show();
                DelayedActions.runDelayed(activity, AppConstants.adDelayMillis, new DelayedActions.DelayCallback() {
                    @Override
                    public void onDelayElapsed() {
                        dialog.dismiss();
                        AppUtils.clicksSinceAd = 0;
                        unityAd.show();
                        if (pendingFragment != null) {
                            InterstitialAdManager.setPendingFragment(pendingFragment);
                        } else {
                            InterstitialAdManager.setPendingIntent(intent);
                        }
                    }
                });
            } else if (pendingFragment != null) {
                ActivityHelper.setPendingFragment(pendingFragment);
                ActivityHelper.replaceFragment(activity);
            } else {
                activity.startActivity(intent);
            }
        } else if (pendingFragment != null) {
            ActivityHelper.setPendingFragment(pendingFragment);
            ActivityHelper.replaceFragment(activity);
        } else {
            activity.startActivity(intent);
        }
    }

}
