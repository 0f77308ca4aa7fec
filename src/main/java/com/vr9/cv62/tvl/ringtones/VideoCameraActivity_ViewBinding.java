/*
 * Fills VideoCameraActivity's camera view field from a root view, which defaults to the window's
 * decor view. The lookup fails if the id is absent or not a JCameraView.
 */
package com.vr9.cv62.tvl.ringtones;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjt2325.cameralibrary.JCameraView;
import com.vr9.cv62.tvl.R;

public class VideoCameraActivity_ViewBinding implements Unbinder {
  public VideoCameraActivity target;

  @UiThread
  public VideoCameraActivity_ViewBinding(VideoCameraActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoCameraActivity_ViewBinding(VideoCameraActivity target, View source) {
    this.target = target;

    target.mJCameraView = Utils.findRequiredViewAsType(source, R.id.jcameraview, "field 'mJCameraView'", JCameraView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCameraActivity target = this.target;
    // Fails on a repeated unbind, after target has been cleared to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJCameraView = null;
  }
}
