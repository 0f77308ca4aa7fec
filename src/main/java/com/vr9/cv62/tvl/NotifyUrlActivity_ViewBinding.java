/*
 * Assigns NotifyUrlActivity's five bound view fields from a root view and clears them on unbind.
 * The target field both holds the activity and records whether the bindings are still live.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the five views of NotifyUrlActivity by id; each lookup throws if the view is missing
 * or of another type.
 */
public class NotifyUrlActivity_ViewBinding implements Unbinder {
  public NotifyUrlActivity target;

  @UiThread
  public NotifyUrlActivity_ViewBinding(NotifyUrlActivity target) {
    // Without an explicit root, views are looked up from the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotifyUrlActivity_ViewBinding(NotifyUrlActivity target, View source) {
    this.target = target;

    // Each lookup names its field in the failure message; a missing id stops the binding at that
    // field and leaves the later fields unset.
    target.cl_top = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'cl_top'", ImageView.class);
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    target.tv_close = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tv_close'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyUrlActivity target = this.target;
    // A second unbind is an error, so the owner must call this exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail fast.
    this.target = null;

    // Nulling the fields drops the activity's references to its views, so code that runs after
    // unbind sees null views.
    target.cl_top = null;
    target.tv_back = null;
    target.tv_close = null;
    target.webView = null;
    target.tv_title = null;
  }
}
