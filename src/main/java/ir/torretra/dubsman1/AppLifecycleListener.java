/*
 * Implements every activity lifecycle callback as an empty method, so registering it changes
 * nothing about how activities behave. It only keeps the App it was built with.
 */
package ir.torretra.dubsman1;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by App for every activity; the activities keep their own state.
 */
class AppLifecycleListener implements Application.ActivityLifecycleCallbacks {
    /**
     * Set once by the constructor. None of the callbacks here read it.
     */
    final App app;

    AppLifecycleListener(App app) {
        this.app = app;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
