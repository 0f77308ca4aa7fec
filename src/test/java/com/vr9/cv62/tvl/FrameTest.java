package com.vr9.cv62.tvl;

import android.Manifest;
import android.view.View;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.rahmen.RahMenActivity;
import com.vr9.cv62.tvl.rahmen.bean.RahmenData;
import com.vr9.cv62.tvl.utils.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.rahmen.store.RahmenSync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: a photo put into a frame of the remote catalogue; VIP frames open after the reward. */
@RunWith(RobolectricTestRunner.class)
public class FrameTest {

    @Test
    public void photoFramedAndSavedVipFrameAfterReward() {
        server.DataServer.start();
        // What MainActivity stores from the remote catalogue, and what the "相框" poster sets
        RahmenSync.syncRahmenJson(BFYConfig.getOtherParamsForKey("rahmenClasses", ""));
        PreferenceUtil.put("aiFace", false);
        PreferenceUtil.put("chooseTemplate", true);
        PreferenceUtil.put("chooseTemplateType", 1);
        PreferenceUtil.put("mainInto", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Steps.addAlbumPhoto();
        AllPhotoActivity picker = Robolectric.buildActivity(AllPhotoActivity.class).setup().get();
        Steps.clickLater(picker.rc_all_photo.findViewHolderForAdapterPosition(0).itemView);
        RahMenActivity frames = Steps.follow(RahMenActivity.class);
        assertTrue(new File(PreferenceUtil.getString("userRahMenPicture", "")).length() > 0);
        assertEquals(2, frames.rv_list.getAdapter().getItemCount());

        // 花边 is free, 金框 is a VIP frame: locked until the reward video
        Steps.clickLater(frames.rv_list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(0, frames.selectedPosition);
        View vip = frames.rv_list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, vip.findViewById(R.id.iv_suo).getVisibility());
        Steps.clickLater(vip);
        assertEquals(0, frames.selectedPosition);
        Steps.clickLater(frames.findViewById(R.id.tv_to_see));
        Steps.idle(1);
        assertEquals(1, frames.selectedPosition);
        assertTrue(LitePal.where("name = ?", "金框").find(RahmenData.class).get(0).getTime() > 0);
        Steps.until(() -> frames.iv_image.getDrawable() != null);

        Steps.clickLater(frames.findViewById(R.id.tv_save));
        Steps.until(() -> "成功保存至相册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, new File(CommonUtil.getExternalStoragePath() + "/shard").list().length);
    }
}
