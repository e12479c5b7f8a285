/*
 * Tracks open activities in a lazily created singleton stack: callers add and remove pages, and
 * currentActivity returns the most recently added page not yet removed.
 */
package com.quanozo.wpbh.config;

import android.app.Activity;

import java.util.Stack;

/**
 * Description Activity栈，栈顶为当前页面
 */
public class ActivityPageManager {

    private static ActivityPageManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private ActivityPageManager() {
    }

    public static ActivityPageManager getInstance() {
        if (instance == null) {
            instance = new ActivityPageManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public Activity currentActivity() {
        // Returns null on an empty stack instead of throwing as lastElement would.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }
}
