/*
 * Robolectric tests of MemeDetailActivity, whose memes are read from LitePal. Each test fills that
 * store differently. The first runs the main start-up against the local data server. The second
 * imports the BFYConfig "memeClasses" parameter through MemeImporter. The third saves 150 rows
 * directly. Sharing is checked through the next activity the application started: a chooser
 * wrapping an ACTION_SEND whose EXTRA_TEXT is an image URL built by images().
 */
package com.vr9.cv62.tvl;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.vr9.cv62.tvl.meme.MemeDetailActivity;
import com.vr9.cv62.tvl.meme.bean.MemeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.shared.lib.meme.data.MemeImporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The memes of the remote catalogue, opened from the home banner and shared. */
@RunWith(RobolectricTestRunner.class)
public class MemeTest {

    @Test
    public void memePosterOpensMemesAndShareGoesToShareSheet() {
        // The data server is started before the main screen so that its start-up reads the
        // catalogue from it.
        server.DataServer.start();
        MainActivity main = Steps.startToMain();
        // Start-up must already have stored exactly three memes under the class 表情包.
        assertEquals(3, LitePal.where("classes = ?", "表情包").find(MemeData.class).size());
        Steps.clickLater(((ViewGroup) Steps.openHome(main).banner_home.getChildAt(0)).getChildAt(3));
        MemeDetailActivity memes = Steps.follow(MemeDetailActivity.class);
        Steps.idle(1);
        // Position 0 of the recycler is the page of the first meme.
        View page = ((RecyclerView) memes.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView;
        Steps.clickLater(page.findViewById(R.id.tv_weixin_share));
        // getNextStartedActivity takes the intent off the queue, so each later call sees only
        // newer starts.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the image's URL on the data server, not a local file.
        assertEquals(images() + "biaoqingbao.gif", send.getStringExtra(Intent.EXTRA_TEXT));
        // The image is awaited only after the share, so the share must not depend on the picture
        // having loaded.
        Steps.until(() -> ((ImageView) page.findViewById(R.id.iv_image)).getDrawable() != null);
    }

    @Test
    public void vipMemeSharedOnlyAfterReward() throws Exception {
        // What MainActivity stores from the remote catalogue
        MemeImporter.importJson(BFYConfig.getOtherParamsForKey("memeClasses", ""));
        // The "classes" extra picks the category and "position" picks the starting page, here the
        // second meme.
        MemeDetailActivity memes = Robolectric.buildActivity(MemeDetailActivity.class, new Intent()
                .putExtra("classes", "表情包").putExtra("position", 1)).setup().get();
        Steps.idle(1);
        // 加油 is a VIP meme
        View page = ((RecyclerView) memes.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(1).itemView;
        Steps.clickLater(page.findViewById(R.id.tv_weixin_friend_share));
        // A null result means no activity was started, so the share was held back.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // After tv_to_see is tapped, the held-back share proceeds and the meme's time is stored.
        Steps.clickLater(memes.findViewById(R.id.tv_to_see));
        Steps.idle(1);
        // A time above zero in the database records that this meme was unlocked.
        assertTrue(LitePal.where("name = ?", "加油").find(MemeData.class).get(0).getTime() > 0);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(images() + "jiayou.jpg", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void scrollingToTheEndOfALongCategoryKeepsLoadingMemes() {
        // The test saves 150 memes in a category of their own, named meme0 to meme149, so nothing
        // else affects the count.
        for (int i = 0; i < 150; i++) {
            MemeData meme = new MemeData();
            meme.setClasses("长");
            meme.setName("meme" + i);
            meme.setUrl(images() + "meme" + i + ".jpg");
            meme.save();
        }
        MemeDetailActivity memes = Robolectric.buildActivity(MemeDetailActivity.class, new Intent()
                .putExtra("classes", "长").putExtra("position", 0)).setup().get();
        Steps.idle(1);
        RecyclerView list = memes.findViewById(R.id.recycler_view);
        // Each stop at the bottom of the list loads the next batch, past the last batch size too
        for (int batch = 0; batch < 16; batch++) {
            // The list jumps to its last item, and the small smooth scroll that follows moves it
            // while it is at the bottom, which is the stop that loads the next batch.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            Steps.idle(1);
            // The loop has no early exit, so rounds after everything is loaded must add nothing.
            list.smoothScrollBy(0, 10);
            Steps.idle(1);
        }
        // Exactly 150 means every meme was loaded once, none missing and none repeated.
        assertEquals(150, list.getAdapter().getItemCount());
    }

    /** The image route of the data server the catalogue points at. */
    private static String images() {
        // The data_server string resource with "image/" appended.
        return RuntimeEnvironment.getApplication().getString(R.string.data_server) + "image/";
    }
}
