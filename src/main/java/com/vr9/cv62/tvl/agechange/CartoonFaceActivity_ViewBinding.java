/*
 * Connects CartoonFaceActivity to its layout in the way Butter Knife does. The constructor looks
 * up each view by id in the source view, stores it in the activity's fields, and gives five of
 * them debounced click listeners that all call onViewClicked. It keeps its own references to those
 * five views so unbind can detach their listeners after the activity's fields are nulled. A second
 * unbind throws.
 */
package com.vr9.cv62.tvl.agechange;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class CartoonFaceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here marks the bindings as already cleared.
   */
  public CartoonFaceActivity target;

  /**
   * Raw references to the clickable views, kept so unbind can remove their listeners after the
   * activity's fields are gone.
   */
  public View cl_ad;

  public View iv_save;

  public View tv_share;

  public View iv_cancel_water;

  public View iv_close;

  @UiThread
  public CartoonFaceActivity_ViewBinding(CartoonFaceActivity target) {
    // Defaults the lookup root to the window's decor view, so ids are searched across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CartoonFaceActivity_ViewBinding(final CartoonFaceActivity target, View source) {
    this.target = target;

    View view;
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    target.rv_mb = Utils.findRequiredViewAsType(source, R.id.rv_mb, "field 'rv_mb'", RecyclerView.class);
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.flRoot, "field 'flRoot'", ConstraintLayout.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    // A required lookup fails when the id is missing; cl_ad is found once, then cast for the field
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.cl_ad, "field 'cl_ad' and method 'onViewClicked'");
    target.cl_ad = Utils.castView(view, R.id.cl_ad, "field 'cl_ad'", ConstraintLayout.class);
    cl_ad = view;
    // The debouncing listener ignores further clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "field 'iv_save' and method 'onViewClicked'");
    target.iv_save = Utils.castView(view, R.id.iv_save, "field 'iv_save'", ImageView.class);
    iv_save = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tv_share' and method 'onViewClicked'");
    target.tv_share = Utils.castView(view, R.id.tv_share, "field 'tv_share'", TextView.class);
    tv_share = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_water = Utils.findRequiredViewAsType(source, R.id.tv_water, "field 'tv_water'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel_water, "field 'iv_cancel_water' and method 'onViewClicked'");
    target.iv_cancel_water = Utils.castView(view, R.id.iv_cancel_water, "field 'iv_cancel_water'", ImageView.class);
    iv_cancel_water = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_close has no field in the activity; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    iv_close = view;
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
    CartoonFaceActivity target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_screen = null;
    target.rv_mb = null;
    target.flRoot = null;
    target.iv_bg = null;
    target.cl_ad = null;
    target.iv_save = null;
    target.tv_share = null;
    target.tv_water = null;
    target.iv_cancel_water = null;

    // Listeners are removed through the locally held views, since the activity's fields were
    // nulled above.
    cl_ad.setOnClickListener(null);
    cl_ad = null;
    iv_save.setOnClickListener(null);
    iv_save = null;
    tv_share.setOnClickListener(null);
    tv_share = null;
    iv_cancel_water.setOnClickListener(null);
    iv_cancel_water = null;
    iv_close.setOnClickListener(null);
    iv_close = null;
  }
}
