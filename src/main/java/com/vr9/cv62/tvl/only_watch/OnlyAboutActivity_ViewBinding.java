/*
 * A ButterKnife binder for OnlyAboutActivity. Its constructor finds iv_screen and five clickable
 * views under a root view. It keeps each clickable view in a field and gives it a debouncing
 * listener that forwards to target.onViewClicked. unbind reverses this: it clears the activity
 * field, removes every listener and nulls every reference. The binding can be undone only once,
 * because unbind throws when target is already null.
 */
package com.vr9.cv62.tvl.only_watch;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class OnlyAboutActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and set to null by unbind, so a null value means the bindings are
     * already cleared.
     */
    public OnlyAboutActivity target;

    /**
     * Each clickable view is kept so unbind can remove its listener without a second lookup.
     */
    public View backView;

    public View settingScoreView;

    public View settingInvitedView;

    public View testGoogleView;

    public View aboutNoticeView;

    @UiThread
    public OnlyAboutActivity_ViewBinding(OnlyAboutActivity target) {
        // The window's decor view is the root, so the lookups search the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OnlyAboutActivity_ViewBinding(final OnlyAboutActivity target, View source) {
        this.target = target;

        View view;
        // Utils throws if a required id is missing or has the wrong type, and puts the quoted
        // description into the message.
        target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        // The debouncing listener ignores clicks that come before the previous click's re-enable
        // runs on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_score, "method 'onViewClicked'");
        settingScoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_invited, "method 'onViewClicked'");
        settingInvitedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_test_google, "method 'onViewClicked'");
        testGoogleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_about_notice, "method 'onViewClicked'");
        aboutNoticeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is cleared before the rest of the work, so
        // a second call reaches the throw.
        OnlyAboutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_screen = null;

        // Removing the listeners drops the anonymous listeners, which hold the target activity.
        backView.setOnClickListener(null);
        backView = null;
        settingScoreView.setOnClickListener(null);
        settingScoreView = null;
        settingInvitedView.setOnClickListener(null);
        settingInvitedView = null;
        testGoogleView.setOnClickListener(null);
        testGoogleView = null;
        aboutNoticeView.setOnClickListener(null);
        aboutNoticeView = null;
    }
}
