/*
 * Butter Knife binding that sets SplashAdActivity's container field by id from a root view and
 * nulls it on unbind. Unbinding twice throws IllegalStateException.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * SplashAdActivity 视图绑定类
 * <p>
 * 功能描述：
 * 1. 绑定SplashAdActivity的UI组件
 * 2. 解除绑定时清空视图引用
 */
public class SplashAdActivity_ViewBinding implements Unbinder {
  public SplashAdActivity target;

  /**
   * 构造函数
   * @param target 目标SplashAdActivity
   */
  @UiThread
  public SplashAdActivity_ViewBinding(SplashAdActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * 构造函数
   * @param target 目标SplashAdActivity
   * @param source 根视图
   */
  @UiThread
  public SplashAdActivity_ViewBinding(SplashAdActivity target, View source) {
    this.target = target;

    // 绑定UI组件
    target.container = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'container'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashAdActivity target = this.target;
    // target is nulled before the field is cleared, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // 解除绑定
    target.container = null;
  }
}
