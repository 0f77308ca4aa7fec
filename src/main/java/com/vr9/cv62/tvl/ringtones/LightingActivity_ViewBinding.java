/*
 * Fills the ten view fields of LightingActivity by id and clears them again. The constructor looks
 * up each id under the given root and casts it, and a missing or mismatched view fails at once
 * with the quoted field name in its message. unbind nulls the same fields, which is why later code
 * such as the unlock runnables checks cl_show_ad_over_tips for null.
 */
package com.vr9.cv62.tvl.ringtones;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class LightingActivity_ViewBinding implements Unbinder {
    public LightingActivity target;

    @UiThread
    public LightingActivity_ViewBinding(LightingActivity target) {
        // Uses the window's decor view as the root, so the views are only found after the layout
        // has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LightingActivity_ViewBinding(LightingActivity target, View source) {
        this.target = target;

        target.tv_open_light = Utils.findRequiredViewAsType(source, R.id.tv_open_light, "field 'tv_open_light'", TextView.class);
        target.tv_open_light_two = Utils.findRequiredViewAsType(source, R.id.tv_open_light_two, "field 'tv_open_light_two'", TextView.class);
        target.rtl_weixin_light = Utils.findRequiredViewAsType(source, R.id.rtl_weixin_light, "field 'rtl_weixin_light'", RelativeLayout.class);
        target.tv_open_light_three = Utils.findRequiredViewAsType(source, R.id.tv_open_light_three, "field 'tv_open_light_three'", TextView.class);
        target.rtl_qq_light = Utils.findRequiredViewAsType(source, R.id.rtl_qq_light, "field 'rtl_qq_light'", RelativeLayout.class);
        target.tv_open_light_four = Utils.findRequiredViewAsType(source, R.id.tv_open_light_four, "field 'tv_open_light_four'", TextView.class);
        target.cl_show_ad_over_tips = Utils.findRequiredViewAsType(source, R.id.cl_show_ad_over_tips, "field 'cl_show_ad_over_tips'", ConstraintLayout.class);
        target.ll_tips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'll_tips'", LinearLayout.class);
        target.iv_tips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'iv_tips'", ImageView.class);
        // cl_top is looked up as an ImageView, matching its field type in LightingActivity.
        target.cl_top = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'cl_top'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LightingActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding no longer holds the activity.
        this.target = null;

        target.tv_open_light = null;
        target.tv_open_light_two = null;
        target.rtl_weixin_light = null;
        target.tv_open_light_three = null;
        target.rtl_qq_light = null;
        target.tv_open_light_four = null;
        target.cl_show_ad_over_tips = null;
        target.ll_tips = null;
        target.iv_tips = null;
        target.cl_top = null;

    }
}
