/*
 * Butter Knife view binding for DazzleActivity: the constructor assigns each annotated field from
 * its view id, and unbind sets those fields back to null.
 */
package com.vr9.cv62.tvl.ringtones;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class DazzleActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so this being null marks the binding as released.
     */
    public DazzleActivity target;

    @UiThread
    public DazzleActivity_ViewBinding(DazzleActivity target) {
        // Searches from the window's decor view, so the layout must already be set when this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DazzleActivity_ViewBinding(DazzleActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing from the layout or the view is not of
        // the given class; the quoted field name appears in that error.
        target.recyclerView_dazzle = Utils.findRequiredViewAsType(source, R.id.recyclerView_dazzle, "field 'recyclerView_dazzle'", RecyclerView.class);
        target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
        // The field name ftl_ad and the id ftl_ad_dazzle differ, so the annotation, not the name,
        // decides which view is bound.
        target.ftl_ad = Utils.findRequiredViewAsType(source, R.id.ftl_ad_dazzle, "field 'ftl_ad'", FrameLayout.class);
        target.cl_show_ad_over_tips = Utils.findRequiredViewAsType(source, R.id.cl_show_ad_over_tips, "field 'cl_show_ad_over_tips'", ConstraintLayout.class);
        target.ll_tips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'll_tips'", LinearLayout.class);
        target.iv_tips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'iv_tips'", ImageView.class);
        target.switch_shock_dazzle = Utils.findRequiredViewAsType(source, R.id.switch_shock_dazzle, "field 'switch_shock_dazzle'", Switch.class);
        target.seekBar_light_speed = Utils.findRequiredViewAsType(source, R.id.seekBar_light_speed, "field 'seekBar_light_speed'", SeekBar.class);
        target.seekBar_light_width = Utils.findRequiredViewAsType(source, R.id.seekBar_light_width, "field 'seekBar_light_width'", SeekBar.class);
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        target.tv_set = Utils.findRequiredViewAsType(source, R.id.tv_set, "field 'tv_set'", TextView.class);
        target.cl_top = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'cl_top'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DazzleActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clears target first, and then the fields on the local copy.
        this.target = null;

        target.recyclerView_dazzle = null;
        target.scrollview = null;
        target.ftl_ad = null;
        target.cl_show_ad_over_tips = null;
        target.ll_tips = null;
        target.iv_tips = null;
        target.switch_shock_dazzle = null;
        target.seekBar_light_speed = null;
        target.seekBar_light_width = null;
        target.tv_tips = null;
        target.tv_set = null;
        target.cl_top = null;
    }
}
