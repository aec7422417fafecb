/*
 * Tracks open activities in a lazily created stack held by a double-checked singleton, so that
 * every recorded activity can be finished in one call. pushActivity creates the stack on first use
 * and records each activity except one whose local class name equals the string it compares
 * against. finishActivity removes an activity from the stack and then finishes it, and finishAll
 * walks the stack from top to bottom through finishActivity.
 */
package com.ralnenix.karaoke.tv;

import android.app.Activity;

import com.ralnenix.logging.Logger;

import java.util.Stack;

public class ActivityStack {

    private Stack<Activity> activityStack;

    private ActivityStack() {
        if (activityStack != null) {
            activityStack.clear();
        }
    }

    private static ActivityStack  instance;

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    /**
     * 移除指定activity，并且结束它。
     *
     * @param activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            Logger.error("wlong","popActivity-----" + activity.getLocalClassName());
            if (activityStack != null) {
                activityStack.remove(activity);
            }
            activity.finish();
        }
    }

    public void finishAll() {
        if(activityStack!=null && !activityStack.isEmpty()){
            if(!activityStack.empty()) {
                int size = activityStack.size();
                // Walking from the highest index down keeps the indices still to be visited valid
                // while finishActivity removes entries; with three entries, indices 2, 1 and 0 are
                // visited in turn.
                for (int i = size - 1; i >= 0; i--) {
                    if (activityStack.get(i) != null) {
                        finishActivity(activityStack.get(i));
                    }
                }
            }
        }
    }

    /**
     * 记录拥有的activity
     *
     * @param activity
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }


            if (!activity.getLocalClassName().equals("com.ralnenix.karaoke.tv.init.InitActivity")) {
                activityStack.add(activity);
            }
        Logger.error("wlong","pushActivity--size---"+activityStack.size());
    }


}
