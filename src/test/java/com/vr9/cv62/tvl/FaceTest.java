package com.vr9.cv62.tvl;

import com.vr9.cv62.tvl.fragment.PlayTwoFragment;
import com.vr9.cv62.tvl.zhengx.activity.PalyDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.DataServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** L3: face swap into the "古代的你" looks: the merge server only reads templates on this machine. */
@RunWith(RobolectricTestRunner.class)
public class FaceTest {

    @BeforeClass
    public static void server() {
        DataServer.start();
    }

    @Test
    public void refusedRemoteTemplateShowsTheRecognitionError() {
        MainActivity main = Steps.startToMain();
        Steps.hostTemplates(main);
        PlayTwoFragment play = Steps.host(main, new PlayTwoFragment());
        Steps.tap(play.requireView(), R.id.iv_play_1);
        PalyDetailActivity detail = Steps.follow(PalyDetailActivity.class);
        Steps.addAlbumPhoto();
        Steps.tap(detail, R.id.tv_to_see);
        AllPhotoActivity photos = Steps.follow(AllPhotoActivity.class);
        Steps.clickLater(photos.rc_all_photo.findViewHolderForAdapterPosition(0).itemView);
        FaceActivity face = Steps.follow(FaceActivity.class);
        assertEquals("古代的你", face.category);

        face.rv_mb.findViewHolderForAdapterPosition(1).itemView.performClick();
        Steps.until(() -> "识别人脸失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(face.resultImages.get(1));
        Steps.idle(1);
        assertNull(face.findViewById(R.id.tv_id_content)); // the scan dialog is closed
    }
}
