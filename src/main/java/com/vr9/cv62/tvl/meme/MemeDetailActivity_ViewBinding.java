/*
 * Looks up the four view fields of MemeDetailActivity by id under a root view, the window's decor
 * view by default, and assigns them; Utils.findRequiredViewAsType throws if a view is missing or
 * has the wrong type. unbind clears those fields and the stored target.
 */
package com.vr9.cv62.tvl.meme;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class MemeDetailActivity_ViewBinding implements Unbinder {
  private MemeDetailActivity target;

  @UiThread
  public MemeDetailActivity_ViewBinding(MemeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemeDetailActivity_ViewBinding(MemeDetailActivity target, View source) {
    this.target = target;

    target.cl_top = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'cl_top'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.ban_click = Utils.findRequiredViewAsType(source, R.id.ban_click, "field 'ban_click'", ConstraintLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemeDetailActivity target = this.target;
    // A second unbind finds the target already cleared and throws instead of clearing the fields
    // twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.cl_top = null;
    target.mRecyclerView = null;
    target.ban_click = null;
    target.tv_title = null;
  }
}
