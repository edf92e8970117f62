package com.mt.cinemamoviesonline.utilities;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs a callback once after a delay, on the main thread, unless the activity it works on is
 * finishing or destroyed by then: then onActivityGone runs instead.
 */
public class DelayedActions {

    public interface DelayCallback {
        void onDelayElapsed();

        default void onActivityGone() {
        }
    }

    public static void runDelayed(final Activity activity, int millis, final DelayCallback callback) {
        // The main looper's handler runs the check on the UI thread, whatever thread calls this.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity stays referenced until the delay ends; isDestroyed needs API 17.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    callback.onActivityGone();
                } else {
                    callback.onDelayElapsed();
                }
            }
        }, millis);
    }
}
