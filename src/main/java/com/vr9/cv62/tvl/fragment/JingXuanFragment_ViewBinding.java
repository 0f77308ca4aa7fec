/*
 * Connects JingXuanFragment to its inflated layout. The constructor looks up the two fields and
 * the four tile views and gives each tile a debouncing listener that forwards to onViewClicked.
 * unbind reverses this once, and a second call throws.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class JingXuanFragment_ViewBinding implements Unbinder {

    /**
     * Holds the fragment until unbind; null afterwards marks the binding as cleared.
     */
    public JingXuanFragment target;

    /**
     * vLeft to vLeft4 keep the education, flashlight, call-light and dazzle tiles, in that order,
     * so unbind can detach their listeners.
     */
    public View vLeft;

    public View vLeft2;

    public View vLeft3;

    public View vLeft4;

    @UiThread
    public JingXuanFragment_ViewBinding(JingXuanFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws, naming the field, if the id is absent or the view has
        // another type, so the layout and the fields must stay in step.
        target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.iv_edu_text, "method 'onViewClicked'");
        vLeft = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
        // been handled, before onViewClicked applies its own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_light, "method 'onViewClicked'");
        vLeft2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_call_light, "method 'onViewClicked'");
        vLeft3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_dazzle, "method 'onViewClicked'");
        vLeft4 = view;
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
        JingXuanFragment target = this.target;
        // A second unbind fails here instead of dereferencing views that were already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes the guard above catch any later call.
        this.target = null;
        target.iv_screen = null;
        target.tv_name = null;

        // Detaching the listeners drops the anonymous classes' hold on the fragment, so the views
        // no longer keep it reachable.
        vLeft.setOnClickListener(null);
        vLeft = null;
        vLeft2.setOnClickListener(null);
        vLeft2 = null;
        vLeft3.setOnClickListener(null);
        vLeft3 = null;
        vLeft4.setOnClickListener(null);
        vLeft4 = null;
    }
}
