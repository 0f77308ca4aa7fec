/*
 * One lazily made singleton checks each permission and drives a request chain. The chain advances
 * only when the host activity forwards its permission results and activity results here, along
 * with their request codes. isAllPermitted needs every check to be true, including notifications
 * and the overlay. It does not include write-settings, which has its own page and request code.
 */
package shared.ringtone.core.module.support.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Permissions of the call-show features: storage, camera, record, notifications, the overlay
 * (floating window) and writing system settings (ringtone, vibration).
 * The "open" sequence of PermissionActivity: runtime permissions (request code 3), then the
 * overlay settings page, then the notification settings page if notifications are off.
 */
public class RingtonePermission {
    /**
     * These codes are handed to the system and matched when answers come back, so they must not
     * clash with other codes the host activity uses.
     */
    public static final int REQUEST_PERMISSIONS = 3;
    public static final int REQUEST_OVERLAY = 4;
    public static final int REQUEST_NOTIFY = 5;
    public static final int REQUEST_WRITE_SETTINGS = 6;

    private static final String[] RUNTIME_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};

    private static RingtonePermission instance;

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized RingtonePermission getInstance() {
        if (instance == null) {
            instance = new RingtonePermission();
        }
        return instance;
    }

    private boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isStoragePermitted(Context context) {
        // Storage counts as permitted only when both write and read are granted.
        return granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && granted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public boolean isCameraPermitted(Context context) {
        return granted(context, Manifest.permission.CAMERA);
    }

    public boolean isRecordPermitted(Context context) {
        return granted(context, Manifest.permission.RECORD_AUDIO);
    }

    public boolean isNotifyPermitted(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 悬浮窗权限
     */
    public boolean hasPermission(Context context) {
        // Below API 23 overlays need no runtime grant, so the answer is true there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public boolean isAllPermitted(Context context) {
        return isStoragePermitted(context) && isCameraPermitted(context) && isRecordPermitted(context)
                && isNotifyPermitted(context) && hasPermission(context);
    }

    /**
     * First step towards the overlay: asks for the runtime permissions still missing (answer under
     * REQUEST_PERMISSIONS); with none missing, goes straight to the overlay settings page.
     */
    public void requestOverlayPermission(Activity activity) {
        List<String> missing = new ArrayList<>();
        // Example: with storage and camera granted, only RECORD_AUDIO is requested, and the
        // dialog's answer returns under code 3.
        for (String permission : RUNTIME_PERMISSIONS) {
            if (!granted(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            openOverlaySettings(activity);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    /**
     * Opens the system page where the user allows this app's floating window.
     */
    public void openOverlaySettings(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 there is no overlay page, so the chain moves straight to the
            // notification step, as if that page had just returned.
            handleActivityResult(activity, REQUEST_OVERLAY);
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_OVERLAY);
    }

    /**
     * Back from a settings page: after the overlay page, the notification page follows if
     * notifications are off.
     */
    public void handleActivityResult(Activity activity, int requestCode) {
        // Any other code, including REQUEST_NOTIFY and REQUEST_WRITE_SETTINGS, ends the chain
        // here.
        if (requestCode == REQUEST_OVERLAY && !isNotifyPermitted(activity)) {
            Intent intent;
            // The per-app notification settings screen exists from API 26. Before that, the app
            // details page is opened instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            } else {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + activity.getPackageName()));
            }
            activity.startActivityForResult(intent, REQUEST_NOTIFY);
        }
    }

    /**
     * Answer to a runtime request: the one made by requestOverlayPermission goes on to the overlay
     * settings page.
     */
    public void handlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS) {
            // The overlay page opens whatever the user answered, because grantResults is not read.
            // Denied runtime permissions therefore do not stop the chain.
            openOverlaySettings(activity);
        }
    }

    /**
     * 修改系统设置权限（设置来电铃声、震动）
     */
    public boolean canWriteSettings(Context context) {
        // Below API 23, writing system settings needs no special grant.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    public void requestWriteSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        // The answer comes back under REQUEST_WRITE_SETTINGS, which handleActivityResult ignores,
        // so the caller has to recheck canWriteSettings itself.
        activity.startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
    }
}
