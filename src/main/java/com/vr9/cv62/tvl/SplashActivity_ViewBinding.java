/*
 * Butter Knife binding that sets SplashActivity's two view fields by id from a root view, and
 * clears them again on unbind. A second unbind throws IllegalStateException because target has
 * already been nulled.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * SplashActivity 视图绑定类
 * <p>
 * 功能描述：
 * 1. 绑定SplashActivity的UI组件
 * 2. 解除绑定时清空视图引用
 */
public class SplashActivity_ViewBinding implements Unbinder {
  public SplashActivity target;

  /**
   * 构造函数
   * @param target 目标SplashActivity
   */
  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * 构造函数
   * @param target 目标SplashActivity
   * @param source 根视图
   */
  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // 绑定UI组件
    target.container = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'container'", ViewGroup.class);
    // Butter Knife's required lookup throws if the id is missing or the view has another type.
    target.iv_notch = Utils.findRequiredViewAsType(source, R.id.iv_notch, "field 'iv_notch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // Clearing target first makes any further unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // 解除绑定
    target.container = null;
    target.iv_notch = null;
  }
}
