/*
 * Keeps app-wide static lists of started, paused and removed activities that any code can read or
 * change. addStarted and addPaused append an activity only when an equal one is not already in the
 * list, so each list holds it at most once. removeActivity drops it from all three lists, while
 * removePaused touches only the paused list.
 */
package app.presenter;

import android.content.Context;

import com.telnotix.hamster.activity.BaseActivity;

import java.util.ArrayList;

/**
 * ACTIVITY管理类
 * **/

public class ActivityTracker extends BaseRequest {
	public static ArrayList<BaseActivity> startedActivities = new ArrayList<BaseActivity>();
	public static ArrayList<BaseActivity> pausedActivities = new ArrayList<BaseActivity>();
	public static ArrayList<BaseActivity> removedActivities = new ArrayList<BaseActivity>();

	public ActivityTracker(Context context) {
		super(context);
	}

	public static void addStarted(BaseActivity item) {
		if (!startedActivities.contains(item))
			startedActivities.add(item);
	}

	public static void addPaused(BaseActivity item) {
		if (!pausedActivities.contains(item))
			pausedActivities.add(item);
	}

	public static void removeActivity(BaseActivity act) {
		startedActivities.remove(act);
		pausedActivities.remove(act);
		removedActivities.remove(act);
	}

	public static void removePaused(BaseActivity act){
		pausedActivities.remove(act);
	}
}
