/*
 * Finds the iv_test_mb ImageView in the inflated layout, assigns it to the fragment and sends its
 * clicks to onViewClicked through a DebouncingOnClickListener. unbind clears the field and the
 * listener, and it may run only once per binding; a second call throws IllegalStateException.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class TestFragment_ViewBinding implements Unbinder {
    public TestFragment target;

    public View ivTestMbView;

    @UiThread
    public TestFragment_ViewBinding(TestFragment target, View source) {
        this.target = target;

        View view;
        // Fails with an exception if the view is missing or is not an ImageView. The description
        // strings name the field and method in that error.
        target.iv_test_mb  = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_test_mb,
                "field 'iv_test_mb' and method 'onViewClicked'"),
                R.id.iv_test_mb,
                "field 'iv_test_mb'",ImageView.class);
        // Kept here so unbind can still remove the listener after it has cleared the fragment's
        // field.
        ivTestMbView = view;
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
        TestFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is nulled before the views are cleared, so the guard above catches any
            // repeated call.
            this.target = null;

            target.iv_test_mb = null;
            this.ivTestMbView.setOnClickListener(null);
            this.ivTestMbView=null;

        }
    }
}
