/*
 * Connects TimePhotoActivity's layout to its fields and click handler. The constructor looks up
 * views by ID in the source view, assigns four of them into the activity's fields and routes
 * clicks on four views to onViewClicked. unbind later clears those fields and listeners, and
 * throws if the bindings were already cleared.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TimePhotoActivity_ViewBinding implements Unbinder {
  public TimePhotoActivity target;

  public View titleView;

  public View nextView;

  public View cancelView;

  public View titleIconView;

  @UiThread
  public TimePhotoActivity_ViewBinding(TimePhotoActivity target) {
    // With no source view given, lookups search the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimePhotoActivity_ViewBinding(final TimePhotoActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the ID is missing or the view has the wrong type, so layout and
    // field types must stay in step.
    target.cl_top = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'cl_top'", ImageView.class);
    target.rc_all_photo = Utils.findRequiredViewAsType(source, R.id.gvImage, "field 'rc_all_photo'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_get_title, "field 'tv_get_title' and method 'onViewClicked'");
    target.tv_get_title = Utils.castView(view, R.id.tv_get_title, "field 'tv_get_title'", TextView.class);
    titleView = view;
    // ButterKnife's debouncing listener sits in front of onViewClicked, which applies its own 600
    // ms guard on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onViewClicked'");
    target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Cancel and the title icon are bound for clicks only and have no field in the activity.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_get_title, "method 'onViewClicked'");
    titleIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimePhotoActivity target = this.target;
    // A second unbind fails here because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cl_top = null;
    target.rc_all_photo = null;
    target.tv_get_title = null;
    target.tv_next = null;

    titleView.setOnClickListener(null);
    titleView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    titleIconView.setOnClickListener(null);
    titleIconView = null;
  }
}
