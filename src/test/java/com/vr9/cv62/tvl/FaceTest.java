/*
 * Follows the face-swap path. The play tab's second look opens a detail screen whose button leads
 * to the photo picker, and the first album photo opens the face screen in the "古代的你" category.
 * Every check relies on Steps.grey telling the album photo's pixels apart from the template's.
 * This is tested on screen before and after a template is chosen, and again in the file written on
 * save.
 */
package com.vr9.cv62.tvl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.fragment.PlayTwoFragment;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.activity.PalyDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import server.DataServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Face swap into the "古代的你" looks: the picked photo merged into a template, shown and saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceTest {

    @BeforeClass
    public static void server() {
        // Started once for the whole class, before any activity is built.
        DataServer.start();
    }

    @Test
    public void photoMergedIntoTemplateShownAndSaved() {
        MainActivity main = Steps.startToMain();
        PlayTwoFragment play = Steps.host(main, new PlayTwoFragment());
        Steps.tap(play.requireView(), R.id.iv_play_1);
        PalyDetailActivity detail = Steps.follow(PalyDetailActivity.class);
        // The album photo must exist before the picker opens, so that adapter position 0 holds it.
        Steps.addAlbumPhoto();
        Steps.tap(detail, R.id.tv_to_see);
        AllPhotoActivity photos = Steps.follow(AllPhotoActivity.class);
        Steps.clickLater(photos.rc_all_photo.findViewHolderForAdapterPosition(0).itemView);
        FaceActivity face = Steps.follow(FaceActivity.class);
        assertEquals("古代的你", face.category);
        // The picked photo shows until a template is chosen
        Bitmap shown = ((BitmapDrawable) face.iv_bg.getDrawable()).getBitmap();
        assertTrue(Steps.grey(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));

        // Picks position 1 of the template list. The toast "替换成功" marks the end of the merge, so
        // the test waits for it instead of assuming it.
        face.rv_mb.findViewHolderForAdapterPosition(1).itemView.performClick();
        Steps.until(() -> "替换成功".equals(ShadowToast.getTextOfLatestToast()));
        // The face oval takes the photo, the edges keep the template; the picture shows and is saved
        Bitmap merged = ((BitmapDrawable) face.iv_bg.getDrawable()).getBitmap();
        // Sampled at mid-width and 42% of the height, inside the face area, where the photo's grey
        // must show. The corner pixel (2, 2) must keep the template's colours.
        assertTrue(Steps.grey(merged.getPixel(merged.getWidth() / 2, merged.getHeight() * 42 / 100)));
        assertFalse(Steps.grey(merged.getPixel(2, 2)));
        Steps.tapAfterPause(face, R.id.iv_save);
        Steps.followLater(SaveActivity.class);
        // The saved file's name is read from the mattingSaveFileName preference, and the file sits
        // under the shard folder of external storage.
        Bitmap saved = BitmapFactory.decodeFile(CommonUtil.getExternalStoragePath() + "/shard/"
                + PreferenceUtil.getString("mattingSaveFileName", ""));
        // The vertical sample uses half the height of flRoot, not half the height of the saved
        // bitmap.
        assertTrue(Steps.grey(saved.getPixel(saved.getWidth() / 2, face.flRoot.getHeight() / 2)));
        assertFalse(Steps.grey(saved.getPixel(2, 2)));
    }
}
