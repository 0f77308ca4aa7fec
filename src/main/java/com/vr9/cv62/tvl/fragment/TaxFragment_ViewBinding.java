/*
 * Binds TaxFragment's tv_tax field to the view with that id in source, failing if it is absent or
 * not a TextView, and clears the field in unbind. A second unbind throws, because the first sets
 * target to null.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class TaxFragment_ViewBinding implements Unbinder {
  public TaxFragment target;

  @UiThread
  public TaxFragment_ViewBinding(TaxFragment target, View source) {
    this.target = target;

    target.tv_tax = Utils.findRequiredViewAsType(source, R.id.tv_tax, "field 'tv_tax'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaxFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_tax = null;
  }
}
