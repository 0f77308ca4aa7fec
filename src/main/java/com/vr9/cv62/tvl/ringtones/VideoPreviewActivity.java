/*
 * Plays a video full screen on a loop and can set it as the caller video. A tap on the set button
 * passes through the app permission check and then the write-settings check. After that, the video
 * is applied either at once or from the completion callback of a rewarded ad, depending on
 * AdUtils.shouldSkipAd. Applying it saves the path under ringtoneName, triggers a media scan,
 * records the choice in preferences, posts event 14 and closes the screen. ringtoneName starts as
 * "unknown" and changes only through onActivityResult.
 */
package com.vr9.cv62.tvl.ringtones;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.ringtones.permission.PermissionActivity;
import com.vr9.cv62.tvl.ringtones.view.CustomVideoView;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import shared.ringtone.core.module.support.permission.RingtonePermission;
import app.ringtone.MediaScanUtil;
import app.ringtone.RingtoneHelper;
import app.ringtone.UriPathResolver;

public class VideoPreviewActivity extends BaseActivity {

    /**
     * Only activity results carrying this request code are read for a ringtone name in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 0;
    @BindView(R.id.video_view)
    public CustomVideoView mVideoView;
    @BindView(R.id.ll_tips)
    public LinearLayout ll_tips;
    @BindView(R.id.cl_show_ad_over_tips)
    public ConstraintLayout cl_show_ad_over_tips;
    @BindView(R.id.tv_set)
    public TextView tv_set;
    @BindView(R.id.tv_tips)
    public TextView tv_tips;
    @BindView(R.id.iv_tips)
    public ImageView iv_tips;
    public String videoPath;
    public String thumbPath;
    public String ringtoneName = "unknown";

    @Override
    public int getLayout() {
        return R.layout.activity_video_preview;
    }

    public static void startActivity(Context context, String videoPath, String thumbPath) {
        Intent intent1 = new Intent(context, VideoPreviewActivity.class);
        intent1.putExtra("path", videoPath);
        intent1.putExtra("thumb", thumbPath);
        context.startActivity(intent1);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupClicks();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //hide statusbar of Android
        // The path comes from the "path" extra set by startActivity; if the extra is absent,
        // videoPath is null and that null is what setVideoPath and the ringtone save receive.
        videoPath = getIntent().getStringExtra("path");
        thumbPath = getIntent().getStringExtra("thumb");
        // Once prepared, the player starts and loops, so playback repeats until the screen closes.
        mVideoView.setOnPreparedListener(mp -> {
            mp.start();
            mp.setLooping(true);
        });
        mVideoView.setVideoPath(videoPath);
        mVideoView.start();
    }

    private void setupClicks() {
        addClick(new int[]{R.id.rtl_set, R.id.iv_back}, new ClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) return;
                switch (v.getId()) {
                    case R.id.iv_back:
                        finish();
                        break;

                    case R.id.rtl_set:
                        // If the app permissions are not all granted, PermissionActivity opens. If
                        // they are granted but settings cannot be written, that permission is
                        // requested. Only when both checks pass is the video applied or the ad
                        // shown, so the tap has to be repeated after granting.
                        if (RingtonePermission.getInstance().isAllPermitted(VideoPreviewActivity.this)) {
                            if (RingtonePermission.getInstance().canWriteSettings(VideoPreviewActivity.this)) {
                                if (AdUtils.shouldSkipAd()) {
                                    applyRingtone(VideoPreviewActivity.this);
                                } else {
                                    String s;
                                    // The ad id depends on the "changeAd" preference and is then
                                    // passed to CommonUtil.selectAdValue along with three other
                                    // ids; the final choice is made there.
                                    if (PreferenceUtil.getBoolean("changeAd", false)) {
                                        s = "945984245";
                                    } else {
                                        s = "945935846";
                                    }
                                    String s1 = CommonUtil.selectAdValue(s, "946055220", "946055453", "946055708");
                                    // Nothing is applied unless the ad invokes this callback.
                                    AdUtils.showRewardAd(VideoPreviewActivity.this, CommonUtil.buildVideoAdJson(s1), true, () -> {
                                                applyRingtone(VideoPreviewActivity.this);
                                            },
                                            56);
                                }
                            } else {
                                RingtonePermission.getInstance().requestWriteSettings(VideoPreviewActivity.this);
                            }
                        } else {
                            PermissionActivity.start(VideoPreviewActivity.this);
                        }

                        break;
                }
            }
        });
    }

    public static void applyRingtone(VideoPreviewActivity activity) {
        activity.setRingtoneAndFinish();
    }

    /**
     * The steps run in order: save the path, scan the file, set "VideoOrRingtone" to true, show
     * the toast, post event 14, then close.
     */
    private void setRingtoneAndFinish() {
        RingtoneHelper.getInstance().savePath(this, ringtoneName, videoPath);
        MediaScanUtil.scanFile(this, videoPath);
        PreferenceUtil.put("VideoOrRingtone", true);
        ToastUtils.showLong("成功设置来电秀！");
        postEventBus(14);
        // Closing is delayed by 200 ms. The Handler is tied to the looper of whichever thread
        // calls this, and runOnUiThread makes sure finish itself runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        }, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // A result without data leaves ringtoneName unchanged, either "unknown" or the last
            // name resolved.
            if (data != null) {
                Uri uri = data.getData();
                ringtoneName = UriPathResolver.getInstance().getPath(this, uri);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strings, @NonNull int[] ints) {
        super.onRequestPermissionsResult(i, strings, ints);
        // Permission results are also passed to RingtonePermission so that it can finish the
        // requests it started.
        RingtonePermission.getInstance().handlePermissionResult(this, i, strings, ints);
    }
}
