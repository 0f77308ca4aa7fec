/*
 * Loads the wallpaper tab's first page, opens a VIP wallpaper through the reward and a free one at
 * once, and checks each time the url that WallPaperActivity gets through preferences, plus the VIP
 * badge before and after.
 */
package com.vr9.cv62.tvl;

import android.view.View;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.fragment.WallpaperFragment;
import com.vr9.cv62.tvl.wallpaper.WallPaperActivity;
import com.vr9.cv62.tvl.wallpaper.bean.WallClickData;
import com.vr9.cv62.tvl.wallpaper.fragment.WallpaperItemAllFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Wallpapers from the remote class lists, hosted in MainActivity. Setting the system wallpaper
 * (WallPaperActivity's "设为壁纸") needs WallpaperManager.setBitmap, which Robolectric 4.18.1
 * cannot run; the page up to opening the preview is tested.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    @Test
    public void vipWallpaperOpensOnlyAfterTheReward() {
        // The data server's image route, where the catalogue in params.json points
        String images = RuntimeEnvironment.getApplication().getString(R.string.data_server) + "image/";
        MainActivity main = Steps.startToMain();
        WallpaperFragment wall = Steps.host(main, new WallpaperFragment());
        WallpaperItemAllFragment hot = (WallpaperItemAllFragment) wall.pageFragments.get(0);
        // every wallpaper of the four class lists, the 女生 list (星空 VIP, 海边 free) first
        Steps.until(() -> hot.adapter != null && hot.adapter.getItemCount() == 8);
        Steps.idle(1);
        View vip = hot.image_recyclerview.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, vip.findViewById(R.id.tv_vip).getVisibility());

        vip.performClick();
        // Nothing starts inside the click: BFYAdMethod posts its reward callbacks to the main
        // looper, so the preview can only open after they run.
        assertNull(shadowOf(main.getApplication()).peekNextStartedActivity());
        Steps.idle(1); // the reward video plays to the end
        Steps.follow(WallPaperActivity.class);
        assertEquals(images + "xingkong.jpg", PreferenceUtil.getString("wallPaperUrl", ""));
        // The opened VIP wallpaper is counted once in WallClickData.
        assertEquals(1, LitePal.where("name = ?", "星空").find(WallClickData.class).get(0).getClickTimes());
        // Fetched again instead of reusing the earlier view, as the unlocked row may have been
        // rebound.
        vip = hot.image_recyclerview.findViewHolderForAdapterPosition(0).itemView;
        // GONE rather than INVISIBLE, so the badge no longer takes layout space.
        assertEquals(View.GONE, vip.findViewById(R.id.tv_vip).getVisibility());

        hot.image_recyclerview.findViewHolderForAdapterPosition(1).itemView.performClick();
        Steps.follow(WallPaperActivity.class); // a free one opens at once
        assertEquals(images + "haibian.jpg", PreferenceUtil.getString("wallPaperUrl", ""));
    }
}
