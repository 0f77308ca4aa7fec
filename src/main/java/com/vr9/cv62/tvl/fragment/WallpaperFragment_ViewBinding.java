/*
 * Assigns the eight view fields WallpaperFragment declares with BindView, and attaches debouncing
 * click listeners that send the four feature buttons to onViewClicked. The four button views are
 * kept here, not on the fragment, so unbind can detach their listeners. unbind may run only once
 * per binding; a second call throws IllegalStateException.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ms.banner.Banner;
import com.vr9.cv62.tvl.R;

public class WallpaperFragment_ViewBinding implements Unbinder {
    public WallpaperFragment target;

    public View ivVideoView;
    public View ivMp3View;
    public View ivCallLightView;
    public View ivDazzleView;


    @UiThread
    public WallpaperFragment_ViewBinding(WallpaperFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the view is missing or has the wrong type; viewTag is bound as a
        // plain View.
        target.cl_top  = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'cl_top'", ImageView .class);
        target.recyclerview_tab = Utils.findRequiredViewAsType(source, R.id.recyclerview_tab, "field 'recyclerview_tab'", RecyclerView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.tv_load = Utils.findRequiredViewAsType(source, R.id.tv_load, "field 'tv_load'", TextView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.iv_main_set = Utils.findRequiredViewAsType(source, R.id.iv_main_set, "field 'iv_main_set'", ImageView.class);
        target.viewTag = Utils.findRequiredView(source, R.id.viewTag, "field 'viewTag'");
        target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
        // The buttons have no field on the fragment, so the description names only the method for
        // the error message.
        view = Utils.findRequiredView(source, R.id.iv_video, "method 'onViewClicked'");
        this.ivVideoView = view;
        // The ButterKnife debounce runs before onViewClicked, which then applies its own
        // BaseActivity.isFastClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_mp3, "method 'onViewClicked'");
        this.ivMp3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_call_light, "method 'onViewClicked'");
        this.ivCallLightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_dazzle, "method 'onViewClicked'");
        this.ivDazzleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WallpaperFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is nulled first, so a repeated unbind hits the guard above.
        this.target = null;

        target.cl_top = null;
        target.recyclerview_tab = null;
        target.viewPager = null;
        target.tv_load = null;
        target.banner = null;
        target.iv_main_set = null;
        target.viewTag = null;
        target.iv_new_update=null;

        // Removing each listener stops the button views from holding a reference to the fragment
        // through target.onViewClicked.
        this.ivVideoView.setOnClickListener(null);
        this.ivVideoView = null;
        this.ivMp3View.setOnClickListener(null);
        this.ivMp3View = null;
        this.ivCallLightView.setOnClickListener(null);
        this.ivCallLightView = null;
        this.ivDazzleView.setOnClickListener(null);
        this.ivDazzleView = null;


    }
}
