/*
 * Camera screen for the age and cartoon effects that reuses the parent capture screen and adds an
 * album button. On the take-over button it encodes the captured bitmap to JPEG bytes in
 * AppGlobals.photoBytes on a worker thread. When a request is due, it stores the decoded server
 * result in AppGlobals.resultBytes. Preferences decide both the mode and whether a request is made
 * at all.
 */
package com.vr9.cv62.tvl.agechange;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.agechange.bean.AgeBean;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.activity.AgeCameraTwoActivity;

import app.dialog2.AppGlobals;
import app.dialog2.DialogUtil;
import app.dialog2.ImageEncoder;
import app.module.common.ui.dialog2.ApiService;

/**
 * 变年轻/变老/漫画脸的拍照页：拍照、闪光灯、切换摄像头同老照片的拍照页 AgeCameraTwoActivity；
 * 拍好后像 AgePhotoActivity 处理选中的照片一样在本页处理，再打开 AgeChangeActivity / CartoonFaceActivity。
 * 走哪条处理由 "isAgeChange"/"isMFFace" 决定；相册按钮打开 AgePhotoActivity 从相册选图。
 */
public class AgeCameraActivity extends AgeCameraTwoActivity {

    @BindView(R.id.iv_camera_album)
    public ImageView iv_camera_album;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The album button is made visible only after the parent's initView has set up the shared
        // layout.
        iv_camera_album.setVisibility(View.VISIBLE);
        addScaleTouch(iv_camera_album);
    }

    @OnClick(R.id.iv_camera_album)
    public void openAlbum() {//去相册选图
        startActivity(new Intent(this, AgePhotoActivity.class));
        // Finishing here means the picker replaces this camera screen instead of stacking on top
        // of it.
        finish();
    }

    @Override
    public void onViewClicked(View view) {
        // Every button except the take-over one keeps the parent's handling.
        if (view.getId() != R.id.iv_camera_take_over) {
            super.onViewClicked(view);
            return;
        }
        boolean isAgeChange = PreferenceUtil.getBoolean("isAgeChange", false);
        // Nothing happens without a captured photo, or when neither isAgeChange nor isMFFace is
        // set; with isAgeChange false, the cartoon path runs.
        if (capturedBitmap == null || !isAgeChange && !PreferenceUtil.getBoolean("isMFFace", false)) return;
        boolean isOld = PreferenceUtil.getBoolean("intoAgeIsOld", false);
        // AgePhotoActivity 的同一规则和标记：只有第一次直接请求，之后结果页等激励视频后再请求
        String key = !isAgeChange ? "dsgxv" : isOld ? "aswf1a3f" : "asz1a1z6c";
        // request is always true when CommonUtil.isAdHidden() returns true; otherwise it is true
        // only while the chosen key is unset. The key is set inside the thread before the call, so
        // a failing request still counts as used.
        boolean request = CommonUtil.isAdHidden() || !PreferenceUtil.getBoolean(key, false);
        DialogUtil.showIdProductionDialog(this, "特效处理中...");
        new Thread(() -> {
            // photoBytes is always refreshed, and resultBytes is cleared so a result from an
            // earlier run never carries into this one.
            AppGlobals.photoBytes = CommonUtil.bitmapToJpegBytes(capturedBitmap);
            AppGlobals.resultBytes = null;
            if (request) {
                PreferenceUtil.put(key, true);
                String image = ImageEncoder.encode(AppGlobals.photoBytes);
                // Age change passes 40 when intoAgeIsOld is set and 25 otherwise; the cartoon call
                // takes only the image.
                String ret = isAgeChange ? ApiService.requestAgeChange(image, isOld ? 40 : 25) : ApiService.requestCartoon(image);
                try {
                    // A null or empty reply, a Gson parse error or bad Base64 text (all
                    // RuntimeExceptions) each leave resultBytes null.
                    AgeBean ageBean = ret == null || ret.length() == 0 ? null : new Gson().fromJson(ret, AgeBean.class);
                    if (ageBean != null && ageBean.getResultImage() != null && ageBean.getResultImage().length() > 0) {
                        AppGlobals.resultBytes = Base64.decode(ageBean.getResultImage(), Base64.DEFAULT);
                    }
                } catch (RuntimeException e) {
                    AppGlobals.resultBytes = null;
                }
            }
            runOnUiThread(() -> {
                DialogUtil.dismissIdProductionDialog();
                // The dialog is dismissed before anything else; if the activity was destroyed
                // while the thread ran, nothing more is done.
                if (destroyed) return;
                // Only a request that was made and got no result counts as a failure; without a
                // request, the next screen opens with resultBytes null.
                if (request && AppGlobals.resultBytes == null) {
                    DialogUtil.showCutFailDialog(this, "", "");
                    return;
                }
                startActivity(new Intent(this, isAgeChange ? AgeChangeActivity.class : CartoonFaceActivity.class));
                finish();
            });
        }).start();
    }
}
