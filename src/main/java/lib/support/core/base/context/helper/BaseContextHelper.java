/*
 * Keeps the base context handed to attach in a static field for the life of the process.
 */
package lib.support.core.base.context.helper;

import android.content.Context;

/**
 * 保存 Application 的 base context（attachBaseContext 时传入）
 */
public class BaseContextHelper {
    private static Context baseContext;

    public static void attach(Context base) {
        baseContext = base;
    }
}
