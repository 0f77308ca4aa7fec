/*
 * Hosts PlayFragment in MainActivity and taps the grid entry at position 1 twice. The first tap
 * opens its detail page and stores the change-face flag and position; watching the video records a
 * time under play_1 and opens the photo picker. The second tap, on the same day, skips the detail
 * page and goes straight to the picker.
 */
package com.vr9.cv62.tvl;

import android.content.Intent;
import android.widget.TextView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.fragment.PlayFragment;
import com.vr9.cv62.tvl.zhengx.activity.PalyDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import album.helper.data.local.template.store.AlbumTemplateData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The play grid: an entry's detail page and reward video come first, once a day. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    @Test
    public void entryOpensItsDetailUntilItsVideoWasWatchedToday() {
        MainActivity main = Steps.startToMain();
        PlayFragment play = Steps.host(main, new PlayFragment());
        // Steps.host idles after commitNow, so the list is laid out and its holder can be found by
        // position.
        play.recyclerview_play.findViewHolderForAdapterPosition(1).itemView.performClick();
        PalyDetailActivity detail = Steps.follow(PalyDetailActivity.class);
        assertEquals(1, detail.getIntent().getIntExtra("position", 0));
        // The title comes from the shared string table by the same index, so the detail page shows
        // the tapped entry.
        assertEquals(detail.getString(AlbumTemplateData.playTipTexts[1]), ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(PreferenceUtil.getBoolean("changeFace", false));
        assertEquals(1, PreferenceUtil.getInt("changeFacePos", 0));

        // The video button records the watch time, opens the picker and finishes the detail page.
        Steps.tap(detail, R.id.tv_to_see);
        Steps.follow(AllPhotoActivity.class);
        assertTrue(detail.isFinishing());
        // The key is built from the entry's position, 1 here.
        assertTrue(PreferenceUtil.getLong("play_1", 0L) > 0);

        // watched today: the same entry goes straight to the photo picker
        play.recyclerview_play.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Only the class of the next intent is checked; the picker is not created this time.
        Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(AllPhotoActivity.class.getName(), next.getComponent().getClassName());
    }
}
