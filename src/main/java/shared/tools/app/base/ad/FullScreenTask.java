/*
 * Immutable carrier of the activity passed in, fixed at construction.
 */
package shared.tools.app.base.ad;

import android.app.Activity;

/**
 * One request to show a full-screen video ad: the activity it is shown over.
 */
public class FullScreenTask {

    public final Activity activity;

    public FullScreenTask(Activity activity) {
        this.activity = activity;
    }
}
