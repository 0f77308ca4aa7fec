/*
 * Connects RingtoneActivity's recyclerview, switch_shock and cl_top fields to views found by id in
 * a source view, which defaults to the window's decor view. It clears those fields on unbind, and
 * unbind may run only once.
 */
package com.vr9.cv62.tvl.ringtones;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class RingtoneActivity_ViewBinding implements Unbinder {
    public RingtoneActivity target;

    @UiThread
    public RingtoneActivity_ViewBinding(RingtoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RingtoneActivity_ViewBinding(RingtoneActivity target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the id is missing or the
        // view has another type.
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.switch_shock = Utils.findRequiredViewAsType(source, R.id.switch_shock, "field 'switch_shock'", Switch.class);
        target.cl_top = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'cl_top'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RingtoneActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of nulling the fields again.
        this.target = null;

        // After this point the activity's view fields are null, which is why the delayed switch
        // reset checks for null.
        target.recyclerview = null;
        target.switch_shock = null;
        target.cl_top = null;
    }
}
