/*
 * Answers app facts (display label, package name, version code and name, and the picture folder
 * name) from the static App.appContext. App.appContext must therefore be set before any of these
 * getters is called.
 */
package lib.common.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vr9.cv62.tvl.application.App;

/**
 * 应用信息：名称、包名、版本
 */
public class AppConfig {

    //应用名称（清单中的 label）
    public static String getAppName() {
        Context context = App.appContext;
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppPackageName() {
        return App.appContext.getPackageName();
    }

    public static int getAppVersionCode() {
        return packageInfo().versionCode;
    }

    public static String getAppVersionName() {
        return packageInfo().versionName;
    }

    //保存图片的外部存储文件夹名
    public static String getSaveDirName() {
        return "tvl";
    }

    // The app's own package is always installed, so the lookup cannot fail in practice.
    private static PackageInfo packageInfo() {
        try {
            return App.appContext.getPackageManager().getPackageInfo(App.appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Rethrowing unchecked lets both version getters keep plain return types with no
            // throws clause.
            throw new IllegalStateException(e);
        }
    }
}
