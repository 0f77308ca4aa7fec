/*
 * Shows a centred AnyLayer dialog from the dialog_baby_wl layout that slides in from the bottom
 * and out to the bottom. The close view only dismisses it, while the exit view runs the callback's
 * onSaved and then dismisses.
 */
package dalnenor.util;

import android.animation.Animator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.vr9.cv62.tvl.R;

import app.dialog2.OnSaveCallback;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class BabyDialog {
    public static void show2(Context context, OnSaveCallback callback) {
        // Outside touches and the back key are both disabled. The two click targets are therefore
        // the only ways to close the layer.
        AnyLayer.with(context)
                .contentView(R.layout.dialog_baby_wl)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(context.getResources().getColor(R.color.black_cc))
                .gravity(Gravity.CENTER)
                .onClickToDismiss(R.id.tv_close)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }
                })
                .onClick(R.id.tv_exit, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View target) {
                        // The callback runs before the dismiss, and it is dereferenced on every
                        // exit tap.
                        callback.onSaved();
                        anyLayer.dismiss();
                    }
                })
                .show();
    }
}
