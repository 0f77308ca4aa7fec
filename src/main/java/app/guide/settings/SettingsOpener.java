/*
 * Starts the system's app details screen for this package, from any context.
 */
package app.guide.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens this app's page in the system settings, where the lock-screen permission is granted.
 */
public class SettingsOpener {

    public static void openSettings(Context context) {
        // The package: URI tells the settings app which app's page to show.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        // The guide overlay may open it from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
