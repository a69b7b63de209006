/*
 * Scans up to 100 running tasks from ActivityManager.getRunningTasks and reports whether one has a
 * root activity from the given package. On newer Android releases that call returns mostly the
 * caller's own tasks.
 */
package com.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtils {
    /**
     * 应用是否还有任务在运行 (有 Activity 在任务栈中)
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            // Tasks without a base activity are skipped.
            if (task.baseActivity != null && packageName.equals(task.baseActivity.getPackageName()))
                return true;
        }
        return false;
    }
}
