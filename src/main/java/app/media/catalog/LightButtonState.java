/*
 * Sets the look of four light buttons from boolean preference flags read through PreferenceUtil,
 * each defaulting to false when unset. updateAll refreshes the call, message, weixin and qq
 * buttons in that order by calling the per-button methods. Call and message buttons only switch
 * between an open and a close look. The weixin and qq buttons may first show an Unlock label with
 * an ad icon, and only otherwise fall back to open or close. Nothing is written back, so callers
 * must run these again after a flag changes.
 */
package app.media.catalog;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;

public class LightButtonState {
    /**
     * The weixin and qq buttons come with their RelativeLayout because their background goes on
     * that container, while call and message set it on the text view itself.
     */
    public static void updateAll(Context context, TextView tvCall, TextView tvMessages, final RelativeLayout weixin, final TextView tv_weixin, RelativeLayout qq, TextView tv_qq) {
        updateCallLight(context, tvCall);
        updateMessageLight(context, tvMessages);
        updateWeixinLight(context, weixin, tv_weixin);
        updateQQLight(context, qq, tv_qq);
    }

    public static void updateMessageLight(Context context, TextView tvLight) {
        // A true flag means the light is on, so the button offers closing it with purple text on
        // the off background; an unset flag counts as false and shows the open label.
        if (PreferenceUtil.getBoolean("isMessageLight", false)) {
            tvLight.setTextColor(context.getResources().getColor(R.color.color_8253f1_100));
            tvLight.setBackgroundResource(R.mipmap.background_light_button_off);
            tvLight.setText(context.getString(R.string.close_light));
        } else {
            tvLight.setTextColor(context.getResources().getColor(R.color.color_ffffff_100));
            tvLight.setBackgroundResource(R.mipmap.background_light_button);
            tvLight.setText(context.getString(R.string.open_light));
        }
    }

    public static void updateCallLight(Context context, TextView tvLight) {
        // Same rule as the message button, keyed on isCallLight instead.
        if (PreferenceUtil.getBoolean("isCallLight", false)) {
            tvLight.setTextColor(context.getResources().getColor(R.color.color_8253f1_100));
            tvLight.setBackgroundResource(R.mipmap.background_light_button_off);
            tvLight.setText(context.getString(R.string.close_light));
        } else {
            tvLight.setTextColor(context.getResources().getColor(R.color.color_ffffff_100));
            tvLight.setBackgroundResource(R.mipmap.background_light_button);
            tvLight.setText(context.getString(R.string.open_light));
        }
    }

    public static void updateWeixinLight(Context context, RelativeLayout weixin, TextView tvLight) {
        // Unlock is shown only when all four conditions hold: isWeixinLightUnlock is not true, the
        // first BFYMethod check is false, the second is true, and isPro is not true. For example,
        // with isPro set to true the method goes straight to the open or close look.
        if (!PreferenceUtil.getBoolean("isWeixinLightUnlock", false) && !BFYMethod.isReviewState() && BFYMethod.isShowAdState() && !PreferenceUtil.getBoolean("isPro", false)) {
            // The ad icon goes at the start edge, so its side follows the layout direction.
            tvLight.setCompoundDrawablesRelativeWithIntrinsicBounds((context.getResources().getDrawable(R.mipmap.icon_light_ad)), null, null, null);
            tvLight.setTextColor(context.getResources().getColor(R.color.color_ffffff_100));
            weixin.setBackgroundResource(R.mipmap.background_light_button);
            tvLight.setText(context.getString(R.string.Unlock));
        } else {
            // The same view may have shown the ad icon before, and without this clear the icon
            // would stay beside the open or close label.
            tvLight.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            if (PreferenceUtil.getBoolean("isWeixinLight", false)) {
                tvLight.setTextColor(context.getResources().getColor(R.color.color_8253f1_100));
                weixin.setBackgroundResource(R.mipmap.background_light_button_off);
                tvLight.setText(context.getString(R.string.close_light));
            } else {
                tvLight.setTextColor(context.getResources().getColor(R.color.color_ffffff_100));
                weixin.setBackgroundResource(R.mipmap.background_light_button);
                tvLight.setText(context.getString(R.string.open_light));
            }
        }
    }

    public static void updateQQLight(Context context, RelativeLayout qq, TextView tvLight) {
        // Same gate as the weixin button but keyed on isQQLightUnlock, while the isPro flag is
        // shared by both.
        if (!PreferenceUtil.getBoolean("isQQLightUnlock", false) && !BFYMethod.isReviewState() && BFYMethod.isShowAdState() && !PreferenceUtil.getBoolean("isPro", false)) {
            tvLight.setCompoundDrawablesRelativeWithIntrinsicBounds((context.getResources().getDrawable(R.mipmap.icon_light_ad)), null, null, null);
            tvLight.setTextColor(context.getResources().getColor(R.color.color_ffffff_100));
            qq.setBackgroundResource(R.mipmap.background_light_button);
            tvLight.setText(context.getString(R.string.Unlock));
        } else {
            tvLight.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            if (PreferenceUtil.getBoolean("isQQLight", false)) {
                tvLight.setTextColor(context.getResources().getColor(R.color.color_8253f1_100));
                qq.setBackgroundResource(R.mipmap.background_light_button_off);
                tvLight.setText(context.getString(R.string.close_light));
            } else {
                tvLight.setTextColor(context.getResources().getColor(R.color.color_ffffff_100));
                qq.setBackgroundResource(R.mipmap.background_light_button);
                tvLight.setText(context.getString(R.string.open_light));
            }
        }
    }
}
