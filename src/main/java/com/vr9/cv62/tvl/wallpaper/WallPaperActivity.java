/*
 * Shows the wallpaper URL saved in preferences full screen and, on request, makes it the system
 * wallpaper. The URL is read once in initView and reused by setWallpaper. Setting it shows a
 * progress dialog, fetches the bitmap through Glide on a new thread, passes it to
 * WallpaperManager, then hides the dialog and shows a result toast on the UI thread.
 */
package com.vr9.cv62.tvl.wallpaper;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;

/**
 * Full-screen preview of the wallpaper chosen in the grid (its url is in pref "wallPaperUrl");
 * "设为壁纸" downloads it and sets it as the system wallpaper.
 */
@SuppressLint("NonConstantResourceId")
public class WallPaperActivity extends BaseActivity {
    @BindView(R.id.iv_image)
    public ImageView iv_image;

    public String url;

    @Override
    public int getLayout() {
        return R.layout.activity_wall_paper;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        url = PreferenceUtil.getString("wallPaperUrl", "");
        Glide.with(this).load(url).into(iv_image);
    }

    @OnClick({R.id.iv_back, R.id.tv_set})
    public void onViewClicked(View view) {
        // A quick repeat tap, as isFastClick judges it, is ignored so two downloads are not
        // started.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_set:
                setWallpaper();
                break;
        }
    }

    // 下载图片并设为桌面壁纸，下载在子线程
    private void setWallpaper() {
        showDialog();
        new Thread(() -> {
            boolean success;
            try {
                // submit().get() blocks until Glide has the bitmap, which is why this runs on its
                // own thread; any load or set failure ends in the catch.
                Bitmap bitmap = Glide.with(WallPaperActivity.this).asBitmap().load(url).submit().get();
                WallpaperManager.getInstance(WallPaperActivity.this).setBitmap(bitmap);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
            // success is assigned in two places, so the lambda cannot capture it; this
            // single-assignment copy is what the UI runnable reads.
            boolean result = success;
            runOnUiThread(() -> {
                hideDialog();
                CommonUtil.showToast(WallPaperActivity.this, result ? "壁纸设置成功" : "壁纸设置失败，请重试");
            });
        }).start();
    }
}
