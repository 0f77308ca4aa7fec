/*
 * Connects PlayTwoFragment to its inflated layout. The constructor fills the recycler and
 * top-image fields, then finds the nine tiles iv_play_0 to iv_play_8 and gives each a debouncing
 * listener that forwards to onViewClicked. unbind clears the fields, detaches all nine listeners
 * and nulls their references, and it can run only once.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class PlayTwoFragment_ViewBinding implements Unbinder {

    /**
     * Holds the fragment until unbind; null means the binding is already cleared.
     */
    public PlayTwoFragment target;

    /**
     * vLeft through vLeft9 hold tiles iv_play_0 through iv_play_8 in order, kept only so unbind
     * can detach their listeners.
     */
    public View vLeft;

    public View vLeft2;

    public View vLeft3;

    public View vLeft4;

    public View vLeft5;

    public View vLeft6;

    public View vLeft7;

    public View vLeft8;

    public View vLeft9;

    @UiThread
    public PlayTwoFragment_ViewBinding(PlayTwoFragment target, View source) {
        this.target = target;
        // Throws, naming the field, if the id is absent or the view has another type, so the
        // layout must provide every id used here.
        target.recyclerview_play = Utils.findRequiredViewAsType(source, R.id.recyclerview_play, "field 'recyclerview_play'", RecyclerView.class);
        target.cl_top = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'cl_top'", ImageView.class);
        // A tile missing from the layout aborts binding, because each click target is required.
        View view = Utils.findRequiredView(source, R.id.iv_play_0, "method 'onViewClicked'");
        vLeft = view;
        // ButterKnife's debounce drops a click that arrives while the previous one is still being
        // handled; onViewClicked then applies its own 800 ms window on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_play_1, "method 'onViewClicked'");
        vLeft2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_play_2, "method 'onViewClicked'");
        vLeft3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_play_3, "method 'onViewClicked'");
        vLeft4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_play_4, "method 'onViewClicked'");
        vLeft5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_play_5, "method 'onViewClicked'");
        vLeft6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_play_6, "method 'onViewClicked'");
        vLeft7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_play_7, "method 'onViewClicked'");
        vLeft8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The last two tiles share the same handler, which sends them to MainActivity tab switches
        // instead of handleItemClick.
        view = Utils.findRequiredView(source, R.id.iv_play_8, "method 'onViewClicked'");
        vLeft9 = view;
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
        PlayTwoFragment target = this.target;
        // A second unbind stops here, before touching views that were already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes the guard above reject any later call.
        this.target = null;
        target.recyclerview_play = null;
        target.cl_top = null;

        // Detaching each listener drops the anonymous classes' reference to the fragment, so the
        // tile views stop keeping it reachable.
        vLeft.setOnClickListener(null);
        vLeft = null;
        vLeft2.setOnClickListener(null);
        vLeft2 = null;
        vLeft3.setOnClickListener(null);
        vLeft3 = null;
        vLeft4.setOnClickListener(null);
        vLeft4 = null;
        vLeft5.setOnClickListener(null);
        vLeft5 = null;
        vLeft6.setOnClickListener(null);
        vLeft6 = null;
        vLeft7.setOnClickListener(null);
        vLeft7 = null;
        vLeft8.setOnClickListener(null);
        vLeft8 = null;
        vLeft9.setOnClickListener(null);
        vLeft9 = null;
    }
}
