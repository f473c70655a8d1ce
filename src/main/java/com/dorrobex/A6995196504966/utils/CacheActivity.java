package com.dorrobex.A6995196504966.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of region-picker screens, closed all at once when a region is chosen.
 */
public class CacheActivity {

    public static List<Activity> activityList = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Finishes in insertion order, then clears the list so no activity is finished twice.
     */
    public static void finishActivity() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }
}
