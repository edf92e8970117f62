package com.mt.cinemamoviesonline.utilities;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a callback once after a delay, on the main thread.
 */
public class DelayedActions {

    public interface DelayCallback {
        void onDelayElapsed();
    }

    public static void runDelayed(int millis, final DelayCallback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onDelayElapsed();
            }
        }, millis);
    }
}
