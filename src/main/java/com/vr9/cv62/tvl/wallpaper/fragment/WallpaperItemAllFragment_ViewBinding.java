/*
 * Binds the fragment's three views from the inflated layout in the constructor;
 * Utils.findRequiredViewAsType throws if an id is missing or has the wrong type. unbind sets the
 * three view fields back to null.
 */
package com.vr9.cv62.tvl.wallpaper.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class WallpaperItemAllFragment_ViewBinding implements Unbinder {
  public WallpaperItemAllFragment target;

  @UiThread
  public WallpaperItemAllFragment_ViewBinding(WallpaperItemAllFragment target, View source) {
    this.target = target;

    target.image_recyclerview = Utils.findRequiredViewAsType(source, R.id.image_recyclerview, "field 'image_recyclerview'", RecyclerView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.tv_collect_none = Utils.findRequiredViewAsType(source, R.id.tv_collect_none, "field 'tv_collect_none'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WallpaperItemAllFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_recyclerview = null;
    target.tv_tips = null;
    target.tv_collect_none = null;
  }
}
