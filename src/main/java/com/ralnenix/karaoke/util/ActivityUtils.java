/*
 * Static helpers for starting and finishing activities and for adding and popping support
 * fragments. Other helpers check which activity and package are at the top of the activity stack,
 * using ActivityManager.
 */
package com.ralnenix.karaoke.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.ralnenix.karaoke.tv.impls.base.BaseFragment;

import java.util.List;

public class ActivityUtils {

    /**
     * 获取任务栈中的activity信息
     * <p>
     * 栈中顺序从上到下
     */
    public static List<ActivityManager.RunningTaskInfo> getRunningTask(Context context, int count) {
        // Returns null for a null context. Otherwise it asks ActivityManager for at most one
        // running task, the topmost.
        if (context == null) {
            return null;
        }
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        return mActivityManager.getRunningTasks(1);
    }

    public static void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    public static void startActivity(Context from, Intent intent) {
        from.startActivity(intent);
    }

    /** The same as startActivityForResult. */
    public static void startActivityForResult2(Context from, Intent intent, int requestCode) {
        startActivityForResult(from, intent, requestCode);
    }

    public static void startActivityForResult(Context from, Intent intent, int requestCode) {
        // The Context must be an Activity, or this cast throws ClassCastException.
        Activity from2 = (Activity) from;
        from2.startActivityForResult(intent, requestCode);
    }

    public static void addFragment(FragmentActivity activity, Fragment fragment, int id) {
        // A null or already visible fragment is ignored. A fragment that is already added is not
        // added again, but it still gets a back-stack entry.
        if (null == fragment || fragment.isVisible()) {
            return;
        }
        FragmentManager managerN = null;
        if (managerN == null) {
            managerN = activity.getSupportFragmentManager();
        }
        FragmentTransaction trasaction = managerN.beginTransaction();

        if (!fragment.isAdded()) {
            trasaction.add(id, fragment);
        }
        trasaction.addToBackStack(null);
        // Pushes an unnamed back-stack entry and commits even after state has been saved. This
        // avoids an exception at that point, but the change can be lost when state is restored.
        trasaction.commitAllowingStateLoss();
    }

    public static void popFragment(FragmentActivity activity, BaseFragment pop) {
        FragmentManager managerN = null;
        if (managerN == null) {
            managerN = activity.getSupportFragmentManager();
        }
        // Pops back-stack entries down to, and including, the one named after the fragment's
        // container id as a string.
        managerN.popBackStack(String.valueOf(pop.getContainerId()), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public static boolean isKaraokePlayTop(Context context) {
        boolean isTop = false;

        // The context must not be null, because the null list that getRunningTask returns would
        // fail in the loop below.
        List<ActivityManager.RunningTaskInfo> runningTask = getRunningTask(context, 1);
        for (ActivityManager.RunningTaskInfo taskInfo : runningTask) {
            Log.d("SystemUtils", "isTopActivity:" + taskInfo.topActivity.getClassName() + "|" + "com.ralnenix.karaoke.tv.play.KaraokePlayActivity");
            // Requires an exact, fully qualified class-name match against the top activity of the
            // top task.
            if (taskInfo.topActivity.getClassName().equals("com.ralnenix.karaoke.tv.play.KaraokePlayActivity")) {
                isTop = true;
                break;
            }
        }
        return isTop;
    }

    // 判断app程序是否处于前台
    public static boolean isAppForeground(Context context) {
        Log.e("jdoe", "ActivityUtils--------isAppForgroud------ ----");
        if (context != null) {
            String packName = context.getPackageName();
            Log.e("jdoe", "ActivityUtils--------isAppForgroud------ ----packName=" + packName);

            List<ActivityManager.RunningTaskInfo> lsTasks = getRunningTask(context, 1);
            if (lsTasks != null && lsTasks.size() != 0) {
                ActivityManager.RunningTaskInfo task = lsTasks.get(0);
                String topPackName = task.topActivity.getPackageName();
                Log.e("jdoe", "ActivityUtils--------isAppForgroud------ ----task.topActivity.getPackageName=" +
                        topPackName);
                // Two listed external packages count as foreground. Otherwise the top package must
                // equal this app's package, ignoring case. A null context or an empty task list
                // yields false.
                if (topPackName.equalsIgnoreCase("com.ralsadex.usercenter") || topPackName.equalsIgnoreCase("com.ralsadex.vod")) {
                    return true;
                } else {
                    return (packName.equalsIgnoreCase(task.topActivity.getPackageName()));
                }
            }
        }
        return false;
    }
}
