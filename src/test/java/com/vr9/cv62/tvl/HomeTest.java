/*
 * Checks the home tab after start-up. The first template page lists nine items and the loading
 * label is hidden; then two banner posters are tapped. tapPoster reaches into the banner's first
 * child, whose children are the poster pages, and clicks the page at the given index.
 */
package com.vr9.cv62.tvl;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.fragment.BackgroundFragment;
import com.vr9.cv62.tvl.zhengx.activity.AllPhotoTwoActivity;
import com.vr9.cv62.tvl.zhengx.activity.ImageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: template page, and each banner poster opening its feature. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void templatesShownAndPostersOpenTheirFeatures() {
        MainActivity main = Steps.startToMain();
        BackgroundFragment home = Steps.openHome(main);
        RecyclerView grid = home.fragments.get(0).getView().findViewById(R.id.rl_mb);
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, home.tv_load.getVisibility());

        // Default posters: 老照片修复, 精美相框 (FrameTest), 十里桃花 (a 花草 template), 表情包
        tapPoster(home, 2);
        // The third poster, index 2, opens the template detail screen at position 0 of the 花草
        // class.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("花草", detail.getStringExtra("classes"));
        assertEquals(0, detail.getIntExtra("position", -1));

        tapPoster(home, 0);
        // The first poster opens nothing by itself. The main screen's cl_to_see button then starts
        // the picker and stores a time under play_108.
        Steps.clickLater(main.findViewById(R.id.cl_to_see));
        Steps.follow(AllPhotoTwoActivity.class);
        assertTrue(PreferenceUtil.getLong("play_108", 0L) > 0);
    }

    private static void tapPoster(BackgroundFragment home, int page) {
        Steps.clickLater(((ViewGroup) home.banner_home.getChildAt(0)).getChildAt(page));
    }
}
