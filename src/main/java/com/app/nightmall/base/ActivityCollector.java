package com.app.nightmall.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, in the order they started. BaseActivity adds and removes itself.
 */
public class ActivityCollector {

    /**
     * Named rather than referenced, so that this class does not pull MainActivity and its tabs
     * into every class that logs out.
     */
    private static final String MAIN_ACTIVITY = "com.app.nightmall.MainActivity";

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open activity except MainActivity, which stays to show the tabs.
     */
    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!MAIN_ACTIVITY.equals(activity.getClass().getName()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static boolean isContainsMain() {
        for (Activity activity : activities) {
            if (MAIN_ACTIVITY.equals(activity.getClass().getName())) {
                return true;
            }
        }
        return false;
    }
}
