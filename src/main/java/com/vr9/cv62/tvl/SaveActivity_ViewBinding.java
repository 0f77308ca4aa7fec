/*
 * Connects SaveActivity's view fields and click handling to the inflated layout. The constructor
 * looks up each view by id, casts it to the field's type and assigns it to the activity. It
 * attaches a debouncing listener to eight views, each forwarding to target.onViewClicked. unbind
 * reverses this by clearing every assigned field and detaching those listeners, and it may run
 * only once per binding.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.View.MyScrollView;

import pl.droidsonroids.gif.GifImageView;

public class SaveActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind. unbind uses null here to detect a second call.
   */
  public SaveActivity target;

  /**
   * Each clickable view is kept so that unbind can remove its listener. Three of them (cancel
   * water and the two rahmen views) are also stored on the target, while the back, save and three
   * share views are kept only here.
   */
  public View viewCancelWater;
  public View viewRahmen;
  public View viewRahmen2;
  public View viewBack;
  public View viewSave;
  public View viewWeixinShare;
  public View viewWeixinFriendShare;
  public View viewMoreShare;

  @UiThread
  public SaveActivity_ViewBinding(SaveActivity target) {
    // Without an explicit root, lookups search the whole window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaveActivity_ViewBinding(final SaveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // absent or the view is not of the given class. A layout missing any of these ids fails at
    // bind time, not at first use.
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    target.iv_gif = Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'iv_gif'", GifImageView.class);
    target.iv_people = Utils.findRequiredViewAsType(source, R.id.iv_people, "field 'iv_people'", ImageView.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    target.iv_foreground = Utils.findRequiredViewAsType(source, R.id.iv_foreground, "field 'iv_foreground'", ImageView.class);
    target.flt_native = Utils.findRequiredViewAsType(source, R.id.flt_native, "field 'flt_native'", FrameLayout.class);
    target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // A view that is both a field and a click target is looked up once as a plain View and then
    // cast. The same object receives the listener and the field assignment.
    view = Utils.findRequiredView(source, R.id.cl_cancel_water, "field 'cl_cancel_water' and method 'onViewClicked'");
    target.cl_cancel_water = Utils.castView(view, R.id.cl_cancel_water, "field 'cl_cancel_water'", ConstraintLayout.class);
    viewCancelWater = view;
    // DebouncingOnClickListener drops further clicks until the current one has been dispatched.
    // All eight listeners call the same onViewClicked, which has to tell the sources apart by the
    // passed view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sv_save = Utils.findRequiredViewAsType(source, R.id.sv_save, "field 'sv_save'", MyScrollView.class);
    target.iv_photo_qr_code = Utils.findRequiredViewAsType(source, R.id.iv_photo_qr_code, "field 'iv_photo_qr_code'", ImageView.class);
    target.cl_save_photo = Utils.findRequiredViewAsType(source, R.id.cl_save_photo, "field 'cl_save_photo'", ConstraintLayout.class);
    target.image_recyclerview = Utils.findRequiredViewAsType(source, R.id.image_recyclerview, "field 'image_recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cl_rahmen, "field 'cl_rahmen' and method 'onViewClicked'");
    target.cl_rahmen = Utils.castView(view, R.id.cl_rahmen, "field 'cl_rahmen'", ConstraintLayout.class);
    viewRahmen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_rahmen_2, "field 'cl_rahmen_2' and method 'onViewClicked'");
    target.cl_rahmen_2 = Utils.castView(view, R.id.cl_rahmen_2, "field 'cl_rahmen_2'", ConstraintLayout.class);
    viewRahmen2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_water_content = Utils.findRequiredViewAsType(source, R.id.tv_water_content, "field 'tv_water_content'", TextView.class);
    // Back, save and the three share views have no field on the target. They exist here only to
    // carry a click listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "method 'onViewClicked'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weixin_share, "method 'onViewClicked'");
    viewWeixinShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weixin_friend_share, "method 'onViewClicked'");
    viewWeixinFriendShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_share, "method 'onViewClicked'");
    viewMoreShare = view;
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
    SaveActivity target = this.target;
    // Setting the field to null before clearing anything makes a repeated unbind throw instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_screen = null;
    target.iv_photo = null;
    target.iv_gif = null;
    target.iv_people = null;
    target.iv_bg = null;
    target.iv_foreground = null;
    target.flt_native = null;
    target.tv_save = null;
    target.tv_title = null;
    target.cl_cancel_water = null;
    target.sv_save = null;
    target.iv_photo_qr_code = null;
    target.cl_save_photo = null;
    target.image_recyclerview = null;
    target.cl_rahmen = null;
    target.cl_rahmen_2 = null;
    target.tv_water_content = null;

    // Removing the listeners drops the anonymous classes that hold the captured target, so the
    // views no longer keep the activity reachable.
    viewCancelWater.setOnClickListener(null);
    viewCancelWater = null;
    viewRahmen.setOnClickListener(null);
    viewRahmen = null;
    viewRahmen2.setOnClickListener(null);
    viewRahmen2 = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewWeixinShare.setOnClickListener(null);
    viewWeixinShare = null;
    viewWeixinFriendShare.setOnClickListener(null);
    viewWeixinFriendShare = null;
    viewMoreShare.setOnClickListener(null);
    viewMoreShare = null;
  }
}
