/*
 * Drives two MattingActivity flows over templates stored in LitePal before each test. The first
 * opens a 花草 template from ImageDetailActivity, picks the grey album photo, saves a watermarked
 * picture and checks its pixels, then goes through the reward to a watermark-free copy that is
 * shared and handed to the frame screen. The second builds MattingActivity from preferences and
 * checks that a VIP template only becomes current after the reward.
 */
package com.vr9.cv62.tvl;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.bean.MbData;
import com.vr9.cv62.tvl.fragment.CutMbItemFragment;
import com.vr9.cv62.tvl.rahmen.RahMenActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.activity.ImageDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import album.helper.data.local.template.store.AlbumTemplateData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A template picked in the template pager, a photo composed on it, saved and shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateTest {

    /**
     * Runs before each test, so both start with the server up, the bundled templates in LitePal
     * and storage permission already held.
     */
    @Before
    public void builtInTemplates() {
        server.DataServer.start();
        // What MainActivity's template load stores when no remote catalogue is set
        AlbumTemplateData.insertMbDataTemplates();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Steps.freshFileProvider();
    }

    @Test
    public void photoOnTemplateSavedShownAndWatermarkRemovedAfterReward() {
        Steps.addAlbumPhoto();
        // As a template page of the home tab opens it: the second 花草 template, 断桥 (free)
        ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class, new Intent()
                .putExtra("classes", "花草").putExtra("position", 1)).setup().get();
        Steps.idle(1);
        // Position 1 of the pager is 断桥, the template the position extra names; its button is
        // pressed only after the card's art has loaded.
        View card = detail.mRecyclerView.findViewHolderForAdapterPosition(1).itemView;
        Steps.until(() -> ((ImageView) card.findViewById(R.id.iv_image)).getDrawable() != null);
        Steps.clickLater(card.findViewById(R.id.tv_make_up_identical));
        AllPhotoActivity picker = Steps.follow(AllPhotoActivity.class);
        Steps.clickLater(picker.rc_all_photo.findViewHolderForAdapterPosition(0).itemView);
        MattingActivity matting = Steps.follow(MattingActivity.class);
        assertEquals("断桥", matting.itemName);
        // Awaited because this drawable is cast to BitmapDrawable and sampled below; a null one
        // would fail there.
        Steps.until(() -> matting.iv_bg.getDrawable() != null);

        Steps.tap(matting, R.id.iv_save);
        SaveActivity save = Steps.followLater(SaveActivity.class);
        // Read right after saving, it names the watermarked file; the same key is read again after
        // the reward for the watermark-free copy.
        String saved = PreferenceUtil.getString("mattingSaveFileName", "");
        // The saved picture holds the template's art beside the photo, and the grey album photo
        Bitmap picture = BitmapFactory.decodeFile(CommonUtil.getExternalStoragePath() + "/shard/" + saved);
        Bitmap art = ((BitmapDrawable) matting.iv_bg.getDrawable()).getBitmap();
        int middle = matting.flRoot.getHeight() / 2;
        // Column 4 of the middle row lies beside the photo and must match the template art, which
        // assumes the art, the saved picture and flRoot share one pixel grid.
        assertEquals(art.getPixel(4, middle), picture.getPixel(4, middle));
        assertEquals(Color.GRAY, picture.getPixel(picture.getWidth() / 2, middle));
        // The watermarked picture, with the watermark strip below it, shows as a long picture
        assertEquals("已保存至手机", save.tv_title.getText().toString());
        assertNotNull(save.iv_photo_qr_code.getDrawable());
        assertEquals(View.VISIBLE, save.cl_cancel_water.getVisibility());

        // The watermark-free copy is saved after the reward video
        Steps.clickLater(save.cl_cancel_water);
        String clean = PreferenceUtil.getString("mattingSaveFileName", "");
        // A different name shows the watermark-free copy went to a second file.
        assertNotEquals(saved, clean);
        // File.length is 0 for a missing file as well as an empty one, so the wait covers both
        // until the copy is written.
        Steps.until(() -> new File(CommonUtil.getExternalStoragePath() + "/shard/" + clean).length() > 0);
        assertEquals(View.INVISIBLE, save.cl_cancel_water.getVisibility());
        assertEquals("无水印超清版已保存", save.tv_title.getText().toString());
        assertNotNull(save.iv_photo.getDrawable());
        // 更多 shares the watermark-free copy
        Steps.tap(save, R.id.tv_more_share);
        // The share goes through a chooser; the actual share intent sits inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(clean, share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getLastPathSegment());

        // "加相框" hands the picture to the frame screen
        Steps.clickLater(save.cl_rahmen);
        Steps.followLater(RahMenActivity.class);
        // The handed-over picture is a non-empty file whose path is stored under
        // userRahMenPicture.
        assertTrue(new File(PreferenceUtil.getString("userRahMenPicture", "")).length() > 0);
    }

    @Test
    public void vipTemplateLockedUntilReward() {
        // What ImageDetailActivity stores before the picker opens MattingActivity with the photo
        PreferenceUtil.put("classes", "花草");
        PreferenceUtil.put("name", "断桥");
        // Built with no intent, so the current template comes only from the classes and name
        // preferences.
        MattingActivity matting = Robolectric.buildActivity(MattingActivity.class).setup().get();
        Steps.idle(1);
        RecyclerView strip = ((CutMbItemFragment) matting.fragments.get(0)).rl_mb;
        // 十里桃花, the first 花草 template, is a VIP one
        Steps.clickLater(strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_background_color));
        assertEquals("断桥", matting.itemName);
        // Tapping the VIP template alone changes nothing: 断桥 stays current and 十里桃花's stored time
        // is still 0.
        assertEquals(0L, LitePal.where("name = ?", "十里桃花").find(MbData.class).get(0).getTime());

        Steps.clickLater(matting.findViewById(R.id.tv_to_see));
        Steps.idle(1);
        assertEquals("十里桃花", matting.itemName);
        // After the reward its MbData time is set above 0.
        assertTrue(LitePal.where("name = ?", "十里桃花").find(MbData.class).get(0).getTime() > 0);
    }
}
