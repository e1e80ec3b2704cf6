/*
 * Only onActivityResumed acts: it reads ScreenName from the activity's runtime class every time a
 * screen comes back to the front, so returning to a screen logs it again.
 */
package com.ixnerex.whitelabel.auth.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered on the application by AfterSaleAuthApi: each time a screen marked with
 * {@link ScreenName} comes to the front, its name is tracked as a breadcrumb. Other activities are
 * ignored.
 */
public class TrackingActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
        ScreenName screenName = activity.getClass().getAnnotation(ScreenName.class);
        if (screenName != null) {
            // The name is both the breadcrumb's name and the argument for "%s", so a screen named
            // Login gives "Screen Login shown"; the activity goes along as the first argument.
            NewRelicNotifier.get().trackBreadcrumb(activity, screenName.value(), "Screen %s shown", screenName.value());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
