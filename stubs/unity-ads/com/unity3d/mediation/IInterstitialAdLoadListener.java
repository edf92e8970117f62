// Stand-in for Unity Mediation / Unity Ads, which Maven Central does not serve and whose ad service
// cannot be reached here: a plain stand-in with only the members the app calls; no network, no real
// ads.
package com.unity3d.mediation;

import com.unity3d.mediation.errors.LoadError;

public interface IInterstitialAdLoadListener {
    void onInterstitialLoaded(InterstitialAd ad);

    void onInterstitialFailedLoad(InterstitialAd ad, LoadError error, String msg);
}
