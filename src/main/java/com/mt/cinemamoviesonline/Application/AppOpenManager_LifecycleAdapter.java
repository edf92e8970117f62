/*
 * Forwards process lifecycle events to AppOpenManager: only ON_START has an effect, calling
 * onStart, while catch-all (onAny) dispatches and every other event are ignored. When a
 * MethodCallsLogger is passed, onStart runs only if approveCall accepts the call, which keeps one
 * handler from running twice for one event.
 */
package com.mt.cinemamoviesonline.Application;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    final AppOpenManager appOpenManager;

    AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny)
            return;
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1))
                this.appOpenManager.onStart();
            return;
        }
    }
}
