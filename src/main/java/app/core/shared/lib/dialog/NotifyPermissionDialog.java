/*
 * Shows a centered, fading dialog that asks the user to turn on notifications. Its allow button
 * closes the dialog and opens the notification settings page that fits the Android version, while
 * deny just closes it.
 */
package app.core.shared.lib.dialog;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;

import com.vr9.cv62.tvl.R;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Asks the user to turn on the app's notifications and opens its notification settings.
 */
public class NotifyPermissionDialog {

    //显示开启通知对话框
    public static void showOpenDialog(Activity activity) {
        // Touch outside and Back are both turned off, so only the allow and deny buttons close the
        // layer.
        AnyLayer.with(activity)
                .contentView(R.layout.dialog_open_notify)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(activity.getResources().getColor(R.color.black_cc))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    // Fades in and out instead of using the library's default motion.
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .onClick(R.id.tvAllow, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer layer, View v) {
                        // The dialog is closed before the settings screen opens, so it is gone
                        // when the user comes back.
                        layer.dismiss();
                        activity.startActivity(notificationSettings(activity));
                    }
                })
                .onClickToDismiss(R.id.tvDeny)
                .show();
    }

    //应用的通知设置页（8.0 以下没有，打开应用详情页）
    private static Intent notificationSettings(Activity activity) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 and later have a per-app notification page, addressed by package name in
            // EXTRA_APP_PACKAGE.
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Older versions get the app details page instead, addressed by a package: URI built
            // from the package name.
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        return intent;
    }
}
