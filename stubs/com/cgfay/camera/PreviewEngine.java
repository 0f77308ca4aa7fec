/* Stand-in for CainCamera's PreviewEngine (com.cgfay.camera, the maker's fork): entry of the preview
   set-up chain of one activity. */
package com.cgfay.camera;

import android.app.Activity;

import com.cgfay.camera.model.AspectRatio;

public final class PreviewEngine {

    private final Activity activity;

    private PreviewEngine(Activity activity) {
        this.activity = activity;
    }

    public static PreviewEngine from(Activity activity) {
        return new PreviewEngine(activity);
    }

    /** Starts the activity's settings with this ratio; they replace any earlier ones. */
    public PreviewBuilder setCameraRatio(AspectRatio ratio) {
        PreviewBuilder builder = new PreviewBuilder(ratio);
        PreviewBuilder.BY_ACTIVITY.put(activity, builder);
        return builder;
    }
}
