/*
 * Fills the five icon fields of a PermissionActivity by looking up their view ids under a root
 * view, and clears them again on unbind. The one-argument constructor uses the activity's window
 * decor view as that root, so the content layout must already be set. A missing id or a wrong view
 * type makes findRequiredViewAsType throw during binding.
 */
package com.vr9.cv62.tvl.ringtones.permission;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class PermissionActivity_ViewBinding implements Unbinder {
  public PermissionActivity target;

  @UiThread
  public PermissionActivity_ViewBinding(PermissionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionActivity_ViewBinding(PermissionActivity target, View source) {
    this.target = target;

    target.iv_permission_one = Utils.findRequiredViewAsType(source, R.id.iv_permission_one, "field 'iv_permission_one'", ImageView.class);
    target.iv_permission_two = Utils.findRequiredViewAsType(source, R.id.iv_permission_two, "field 'iv_permission_two'", ImageView.class);
    target.iv_permission_three = Utils.findRequiredViewAsType(source, R.id.iv_permission_three, "field 'iv_permission_three'", ImageView.class);
    target.iv_permission_four = Utils.findRequiredViewAsType(source, R.id.iv_permission_four, "field 'iv_permission_four'", ImageView.class);
    target.iv_permission_five = Utils.findRequiredViewAsType(source, R.id.iv_permission_five, "field 'iv_permission_five'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionActivity target = this.target;
    // unbind may run only once: target is cleared first, so a second call throws instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_permission_one = null;
    target.iv_permission_two = null;
    target.iv_permission_three = null;
    target.iv_permission_four = null;
    target.iv_permission_five = null;
  }
}
