/*
 * Reuses the HD frame promo layer, then rewrites its texts and picture in place through the
 * activity's views.
 */
package app.feature.common.core.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.vr9.cv62.tvl.R;

import album.helper.data.local.template.store.PlayAgeListener;
import app.dialog.PlayAgeDialogs;

/**
 * Promo dialog of the old-photo repair: the PlayAgeDialogs shell (confirm goes on to the reward
 * video, the other answer only closes it) with the repair's texts.
 */
public class OldPhotoRepairDialog {
    public static void show(Context context, final PlayAgeListener listener) {
        // Order matters: the lookups below search the activity, so they must follow the show call,
        // and the context has to be an Activity for the cast.
        PlayAgeDialogs.showHdFrameDialog(context, listener);
        // The layer is now in the activity's window; its texts and picture become the repair's.
        Activity activity = (Activity) context;
        ((TextView) activity.findViewById(R.id.tv_play_tips)).setText("老照片修复");
        ((TextView) activity.findViewById(R.id.tv_not_see)).setText("不了，谢谢");
        ((TextView) activity.findViewById(R.id.tv_zaw)).setText("模糊旧照一键变清晰");
        ((TextView) activity.findViewById(R.id.tv_to_see)).setText("看视频立即修复");
        // No animation of its own: the picture stands still.
        LottieAnimationView lotAnim = activity.findViewById(R.id.lav_test);
        lotAnim.cancelAnimation();
        lotAnim.setImageResource(R.mipmap.icon_photo_light);
    }
}
