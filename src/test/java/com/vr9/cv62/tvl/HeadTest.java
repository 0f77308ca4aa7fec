/*
 * Puts hairstyles on the first album photo. The play tab's first item opens the picker, the photo
 * opens the head screen, and that screen's first fragment lists the hairstyles. Each added item
 * becomes one entry in pictureViews, so the count shows which taps took effect.
 */
package com.vr9.cv62.tvl;

import android.view.View;

import com.vr9.cv62.tvl.bean.PlayBean;
import com.vr9.cv62.tvl.fragment.HeadItemFragment;
import com.vr9.cv62.tvl.fragment.PlayTwoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Hairstyles and hats on a photo: a free one is added at once, a VIP one after the reward. */
@RunWith(RobolectricTestRunner.class)
public class HeadTest {

    @Test
    public void vipHairstyleIsAddedOnlyAfterTheReward() {
        MainActivity main = Steps.startToMain();
        PlayTwoFragment play = Steps.host(main, new PlayTwoFragment());
        Steps.addAlbumPhoto();
        Steps.tap(play.requireView(), R.id.iv_play_0);
        AllPhotoActivity photos = Steps.follow(AllPhotoActivity.class);
        Steps.clickLater(photos.rc_all_photo.findViewHolderForAdapterPosition(0).itemView);
        HeadActivity head = Steps.follow(HeadActivity.class);
        HeadItemFragment hair = (HeadItemFragment) head.fragments.get(0);

        // A free hairstyle is added at once and brings up the edit panel.
        Steps.tap(hair.rl_mb.findViewHolderForAdapterPosition(0).itemView, R.id.iv_background_color);
        assertEquals(1, head.pictureViews.size());
        assertEquals(View.VISIBLE, head.cl_edit.getVisibility());

        // 发型3 is a VIP hairstyle: locked, and a tap only offers the reward video
        View vip = hair.rl_mb.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.VISIBLE, vip.findViewById(R.id.iv_suo).getVisibility());
        Steps.clickLater(vip.findViewById(R.id.iv_background_color));
        // The count stays at one, because the locked tap adds nothing.
        assertEquals(1, head.pictureViews.size());
        Steps.tapAfterPause(head, R.id.tv_to_see);
        // The reward adds the VIP hairstyle without a further tap and stores its unlock time in
        // PlayBean.
        assertEquals(2, head.pictureViews.size());
        assertTrue(LitePal.where("name = ?", "发型3").find(PlayBean.class).get(0).getTime() > 0);
        // The row is looked up again, so the lock icon is read from the list as it stands after
        // the unlock.
        vip = hair.rl_mb.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.INVISIBLE, vip.findViewById(R.id.iv_suo).getVisibility());
    }
}
