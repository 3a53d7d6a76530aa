/*
 * Keeps a static list of activities so that several screens can be closed with one call.
 */
package com.example.administrator.hua_young.uitls;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记下要一起关闭的页面
 */
public class FinishActivity {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Finishes each registered activity and then empties the list. Until this runs, the list holds
     * strong references to them.
     */
    public static void clearActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
