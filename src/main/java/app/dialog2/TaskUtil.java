/*
 * Records finished in-app tasks as boolean flags in PreferenceUtil.
 */
package app.dialog2;

import android.app.Activity;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;

/**
 * In-app tasks (task 25: the first reward video watched).
 */
public class TaskUtil {

    /**
     * Marks the task as done under "task_" + taskId.
     */
    public static void complete(Activity activity, int taskId) {
        // Task 25 is stored as "task_25"; repeated calls just write true again.
        PreferenceUtil.put("task_" + taskId, true);
    }
}
