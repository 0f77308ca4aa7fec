/*
 * Puts the first album photo into a frame from the catalogue served by DataServer. The second home
 * poster opens the picker, and the photo opens the frame screen with two frames. The free frame is
 * selected at once, but the VIP frame leaves the selection unchanged until the reward button
 * selects it and records an unlock time in LitePal. Saving must leave exactly one file under the
 * shard folder.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.view.ViewGroup;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.rahmen.RahMenActivity;
import com.vr9.cv62.tvl.rahmen.bean.RahmenData;
import com.vr9.cv62.tvl.utils.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A photo put into a frame of the remote catalogue; VIP frames open after the reward. */
@RunWith(RobolectricTestRunner.class)
public class FrameTest {

    @Test
    public void photoFramedAndSavedVipFrameAfterReward() {
        // The server and the album photo are both set up before the main screen starts.
        server.DataServer.start();
        Steps.addAlbumPhoto();
        MainActivity main = Steps.startToMain();
        // The second home poster is "精美相框"
        Steps.clickLater(((ViewGroup) Steps.openHome(main).banner_home.getChildAt(0)).getChildAt(1));
        AllPhotoActivity picker = Steps.follow(AllPhotoActivity.class);
        Steps.clickLater(picker.rc_all_photo.findViewHolderForAdapterPosition(0).itemView);
        RahMenActivity frames = Steps.follow(RahMenActivity.class);
        // The file whose path is stored in userRahMenPicture must have content; File.length
        // returns 0 for a missing file as well.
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
        // A time above zero in the RahmenData row for 金框 is the stored unlock.
        assertTrue(LitePal.where("name = ?", "金框").find(RahmenData.class).get(0).getTime() > 0);
        Steps.until(() -> frames.iv_image.getDrawable() != null);

        Steps.clickLater(frames.findViewById(R.id.tv_save));
        Steps.until(() -> "成功保存至相册".equals(ShadowToast.getTextOfLatestToast()));
        // list counts every entry in the shard folder, so any file already there would make this
        // count fail.
        assertEquals(1, new File(CommonUtil.getExternalStoragePath() + "/shard").list().length);
    }
}
