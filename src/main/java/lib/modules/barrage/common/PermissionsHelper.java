/*
 * Holds the host activity given at construction, plus a listener field the screen assigns; the
 * listener interface declares no methods.
 */
package lib.modules.barrage.common;

import android.app.Activity;

/**
 * Permission helper of the barrage module; the screen hands it its listener.
 */
public class PermissionsHelper {
    public Activity activity;
    public PermissionsListener listener;

    public PermissionsHelper(Activity activity) {
        this.activity = activity;
    }

    public interface PermissionsListener {
    }
}
