/*
 * Tracks activities through the application lifecycle callbacks to answer ActivityTracker queries.
 * activityStack holds each created, not yet destroyed activity with the newest at index 0, so
 * getTopActivity gives the most recently created one, not the most recently resumed.
 * startedActivities holds those resumed and not yet stopped, so hasResumedActivity stays true from
 * onResume until onStop, paused ones included.
 */
package com.telnotix.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks, ActivityTracker {

    private List<Activity> activityStack = new ArrayList<>();
    private List<Activity> startedActivities = new ArrayList<>();

    @Override
    public Activity getTopActivity() {
        return activityStack.size() > 0 ? activityStack.get(0) : null;
    }

    @Override
    public boolean hasResumedActivity() {
        return startedActivities.size() > 0;
    }

    @Override
    public int getActivityCount() {
        return activityStack.size();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        activityStack.add(0,activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // The contains check stops an activity resumed again after a pause from being listed
        // twice, so one removal in onActivityStopped clears it.
        if (!startedActivities.contains(activity)) {
            startedActivities.add(activity);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedActivities.remove(activity);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        activityStack.remove(activity);
    }
}
