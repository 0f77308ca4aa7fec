/*
 * Connects TemplateFragment's public view fields to the inflated layout: the constructor finds
 * each required view in source by id and assigns it, and unbind sets every field back to null.
 * ButterKnife's Utils.findRequiredViewAsType throws if a view is missing or of another type, and
 * findRequiredView throws if a view is missing. viewTag is looked up with the untyped call and
 * stored as a plain View. unbind clears target first, so a second call throws
 * IllegalStateException.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ms.banner.Banner;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.View.AutoPollRecyclerView;

public class TemplateFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to allow only one unbinding.
   */
  public TemplateFragment target;

  @UiThread
  public TemplateFragment_ViewBinding(TemplateFragment target, View source) {
    this.target = target;

    target.cl_top = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'cl_top'", ImageView.class);
    target.tv_load = Utils.findRequiredViewAsType(source, R.id.tv_load, "field 'tv_load'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.recyclerview_tab = Utils.findRequiredViewAsType(source, R.id.recyclerview_tab, "field 'recyclerview_tab'", RecyclerView.class);
    target.rc_dialog_photo = Utils.findRequiredViewAsType(source, R.id.rc_dialog_photo, "field 'rc_dialog_photo'", AutoPollRecyclerView.class);
    target.banner_home = Utils.findRequiredViewAsType(source, R.id.banner_home, "field 'banner_home'", Banner.class);
    target.iv_main_set = Utils.findRequiredViewAsType(source, R.id.iv_main_set, "field 'iv_main_set'", ImageView.class);
    target.viewTag = Utils.findRequiredView(source, R.id.viewTag, "field 'viewTag'");
    target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these makes TemplateFragment's checks on rc_dialog_photo, recyclerview_tab and
    // tv_load return early after unbinding.
    target.cl_top = null;
    target.tv_load = null;
    target.viewPager = null;
    target.recyclerview_tab = null;
    target.rc_dialog_photo = null;
    target.banner_home = null;
    target.iv_main_set = null;
    target.viewTag = null;
    target.iv_new_update = null;
  }
}
