/*
 * Fills PlayFragment's recycler view field from the inflated layout and clears it on unbind. The
 * constructor throws if the id is missing or is not a RecyclerView, and a second unbind throws
 * IllegalStateException.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class PlayFragment_ViewBinding implements Unbinder {
    public PlayFragment target;

    @UiThread
    public PlayFragment_ViewBinding(PlayFragment target, View source) {
        this.target = target;
        target.recyclerview_play = Utils.findRequiredViewAsType(source, R.id.recyclerview_play, "field 'recyclerview_play'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first is what makes any repeat unbind fail fast.
        this.target = null;
        target.recyclerview_play = null;
    }
}
