/* Stand-in for CainCamera's PreviewBuilder (com.cgfay.camera, the maker's fork): holds an activity's
   preview ratio and capture listener, where its presenter and preview layout find them. */
package com.cgfay.camera;

import android.content.Context;

import com.cgfay.camera.listener.OnCaptureListener;
import com.cgfay.camera.model.AspectRatio;

import java.util.Map;
import java.util.WeakHashMap;

public final class PreviewBuilder {

    /** The settings of each activity (main thread only); weak keys, so finished activities drop out. */
    public static final Map<Context, PreviewBuilder> BY_ACTIVITY = new WeakHashMap<>();

    public final AspectRatio ratio;
    public OnCaptureListener captureListener;

    PreviewBuilder(AspectRatio ratio) {
        this.ratio = ratio;
    }

    public PreviewBuilder setOnCaptureListener(OnCaptureListener listener) {
        captureListener = listener;
        return this;
    }
}
