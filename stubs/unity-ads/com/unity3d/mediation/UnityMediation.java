// Stand-in for Unity Mediation / Unity Ads, which Maven Central does not serve and whose ad service
// cannot be reached here: a plain stand-in with only the members the app calls; no network, no real
// ads.
package com.unity3d.mediation;

import android.os.Handler;
import android.os.Looper;

public class UnityMediation {

    /** Initialisation always completes: the listener is called on the main looper. */
    public static void initialize(InitializationConfiguration configuration) {
        final IInitializationListener listener = configuration.getInitializationListener();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onInitializationComplete);
        }
    }
}
