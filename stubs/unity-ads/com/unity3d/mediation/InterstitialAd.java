// Stand-in for Unity Mediation / Unity Ads, which Maven Central does not serve and whose ad service
// cannot be reached here: a plain stand-in with only the members the app calls; no network, no real
// ads.
package com.unity3d.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Every load succeeds (LOADED, then onInterstitialLoaded on the main looper); show() displays
 * nothing and reports the ad showed, then closed, on the main looper.
 */
public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdState adState = AdState.UNLOADED;

    /**
     * Both arguments are ignored here, while Unity Mediation loads the ad for that unit.
     */
    public InterstitialAd(Activity activity, String adUnitId) {
    }

    public void load(final IInterstitialAdLoadListener listener) {
        adState = AdState.LOADING;
        handler.post(() -> {
            adState = AdState.LOADED;
            listener.onInterstitialLoaded(this);
        });
    }

    public void show(final IInterstitialAdShowListener listener) {
        adState = AdState.SHOWING;
        handler.post(() -> listener.onInterstitialShowed(this));
        handler.post(() -> {
            adState = AdState.UNLOADED;
            listener.onInterstitialClosed(this);
        });
    }

    public AdState getAdState() {
        return adState;
    }
}
