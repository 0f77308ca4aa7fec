/*
 * Connects SettingFragment's @BindView fields and @OnClick handler to the inflated view tree
 * through ButterKnife's Utils lookups, and undoes the connection in unbind. The constructor finds
 * each id in source and assigns the typed view to the fragment field. For each of the seven
 * clickable ids it installs a DebouncingOnClickListener that forwards to target.onViewClicked. The
 * View fields keep those clickable views so that unbind can detach their listeners. unbind works
 * once: a second call finds target null and throws.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ms.banner.Banner;
import com.sd.lib.switchbutton.FSwitchButton;
import com.vr9.cv62.tvl.R;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  public SettingFragment target;

  /**
   * This field and the other View fields are kept only so unbind can remove their click listeners.
   */
  public View viewMoreApp;

  public View viewSettingPro;

  public View viewSetBack;

  public View viewFeedback;

  public View viewScore;

  public View viewShare;

  public View viewAbout;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or has another type; the
    // quoted text names the field in that error.
    target.sb_shock = Utils.findRequiredViewAsType(source, R.id.sb_shock, "field 'sb_shock'", FSwitchButton.class);
    target.banner_more = Utils.findRequiredViewAsType(source, R.id.banner_more, "field 'banner_more'", Banner.class);
    // A view that is both a field and a click target is found once, cast for the field, then
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.cl_moreapp, "field 'cl_moreapp' and method 'onViewClicked'");
    target.cl_moreapp = Utils.castView(view, R.id.cl_moreapp, "field 'cl_moreapp'", ConstraintLayout.class);
    viewMoreApp = view;
    // DebouncingOnClickListener applies its own debounce in addition to the 800 ms check inside
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.csl_setting_pro, "field 'csl_setting_pro' and method 'onViewClicked'");
    target.csl_setting_pro = Utils.castView(view, R.id.csl_setting_pro, "field 'csl_setting_pro'", ConstraintLayout.class);
    viewSettingPro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.sv_set = Utils.findRequiredViewAsType(source, R.id.sv_set, "field 'sv_set'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.iv_set_back, "field 'iv_set_back' and method 'onViewClicked'");
    target.iv_set_back = Utils.castView(view, R.id.iv_set_back, "field 'iv_set_back'", ImageView.class);
    viewSetBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These rows have no field in the fragment, so they are looked up only to attach the listener.
    view = Utils.findRequiredView(source, R.id.cl_feedback, "method 'onViewClicked'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_score, "method 'onViewClicked'");
    viewScore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_share, "method 'onViewClicked'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_about, "method 'onViewClicked'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // target is cleared just below, so a repeated unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment's null checks in loadMoreApps and hideProPanel detect
    // that the views are gone.
    target.sb_shock = null;
    target.banner_more = null;
    target.cl_moreapp = null;
    target.csl_setting_pro = null;
    target.sv_set = null;
    target.iv_set_back = null;

    // Listeners are detached so these views no longer reference the fragment through the
    // forwarding closures.
    viewMoreApp.setOnClickListener(null);
    viewMoreApp = null;
    viewSettingPro.setOnClickListener(null);
    viewSettingPro = null;
    viewSetBack.setOnClickListener(null);
    viewSetBack = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewScore.setOnClickListener(null);
    viewScore = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
  }
}
