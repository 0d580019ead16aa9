/*
 * Queries about the app's live activities, implemented by ActivityLifecycleTracker.
 */
package com.telnotix.util;

import android.app.Activity;

interface ActivityTracker {

    Activity getTopActivity();

    boolean hasResumedActivity();

    int getActivityCount();
}
