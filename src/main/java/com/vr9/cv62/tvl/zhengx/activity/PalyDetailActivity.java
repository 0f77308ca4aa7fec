/*
 * Shows one play entry from the AlbumTemplateData arrays, with its image, title and tips picked by
 * the position extra. Both the "see" button and the back dialog's confirm lead to watchAdAndPlay.
 * After the reward, it stores today's unlock under "play_<position>", opens AllPhotoActivity and
 * closes. Declining in the back dialog just closes the screen.
 */
package com.vr9.cv62.tvl.zhengx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.AllPhotoActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import album.helper.data.local.template.store.AlbumTemplateData;
import album.helper.data.local.template.store.PlayAgeListener;
import app.dialog2.DialogUtil;

/**
 * Introduction of one "play" entry (index into AlbumTemplateData.playCategories): its example
 * picture and tips. A reward video unlocks the entry for today ("play_<index>", read by
 * AdUtils.isPlayedToday), then the photo picker opens with the mode flags the starter stored.
 */
public class PalyDetailActivity extends BaseActivity {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_image)
    public ImageView iv_image;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_play_tips)
    public TextView tv_play_tips;

    /**
     * Index into the three AlbumTemplateData arrays; a value past their length throws in initView.
     */
    public int position;
    /**
     * Time of the last accepted tap, used for the 800 ms debounce.
     */
    public long lastClickTime;

    public static void startActivity(Activity activity, int position) {
        Intent intent = new Intent(activity, PalyDetailActivity.class);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_paly_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        // With no extra the index defaults to 1, not 0.
        position = getIntent().getIntExtra("position", 1);
        iv_image.setImageResource(AlbumTemplateData.playDetailImages[position]);
        tv_title.setText(AlbumTemplateData.playTipTexts[position]);
        tv_play_tips.setText(AlbumTemplateData.playTipDetailTexts[position]);
    }

    @OnClick({R.id.iv_back, R.id.tv_to_see})
    public void onViewClicked(View view) {
        // Taps less than 800 ms apart are dropped: a tap at 1000 ms is taken, one at 1500 ms is
        // ignored.
        if (System.currentTimeMillis() - lastClickTime < 800) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.iv_back:
                // The back icon goes through onBackPressed too, so it shows the same dialog as the
                // system back key.
                onBackPressed();
                break;
            case R.id.tv_to_see:
                watchAdAndPlay();
                break;
        }
    }

    // 返回时再提示一次：看视频体验，或离开
    @Override
    public void onBackPressed() {
        // The dialog replaces the normal back action; the screen closes only through onCancel or
        // after the reward.
        DialogUtil.showPlayBackDialog(this, position, new PlayAgeListener() {
            @Override
            public void onConfirm() {
                watchAdAndPlay();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    private void watchAdAndPlay() {
        String adId = CommonUtil.selectAdValue(PreferenceUtil.getBoolean("changeAd", false) ? "YOUR_PLAY_AD_ID_1" : "YOUR_PLAY_AD_ID_2",
                "YOUR_PLAY_AD_ID_3", "YOUR_PLAY_AD_ID_4", "YOUR_PLAY_AD_ID_5");
        // The reward callback is the only way on to the picker from here; the last argument is 0.
        AdUtils.showRewardAd(this, CommonUtil.buildVideoAdJson(adId), true, () -> {
            // 今天再选这个玩法时不用再看视频
            PreferenceUtil.put("play_" + position, System.currentTimeMillis());
            // Opens the picker first, then finish closes this detail screen behind it.
            startActivity(new Intent(PalyDetailActivity.this, AllPhotoActivity.class));
            finish();
        }, 0);
    }
}
