/*
 * Runs one path from the template tab to a saved picture: the hot page's merged list, the detail
 * pager, the photo picker and the template editor. At each screen a row is found by name, scrolled
 * to and idled so it is bound, then clicked, and the next activity is followed. Native graphics
 * let the saved file be decoded so its pixels can be checked.
 */
package com.vr9.cv62.tvl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.fragment.TemplateFragment;
import com.vr9.cv62.tvl.template.TemplateDetailActivity;
import com.vr9.cv62.tvl.template.fragment.TemplateItemFragment;
import com.vr9.cv62.tvl.template.fragment.TemplateMbItemFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The template tab (the remote template lists of params.json) and its detail pager, on to the
 * photo picker and the template editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateDetailTest {

    @Test
    public void builtInTemplateFromTheHotPageFramesThePickedPhotoInTheSavedPicture() {
        // Started before MainActivity, so the template lists the hot page waits for can be fetched
        // from it during start-up.
        server.DataServer.start();
        Steps.addAlbumPhoto();
        MainActivity main = Steps.startToMain();
        TemplateFragment templates = Steps.hostTemplates(main);
        // Index 1 of the tab's fragments is the hot page, whose class 热门 reaches the detail screen
        // as its "classes" extra.
        TemplateItemFragment hot = (TemplateItemFragment) templates.fragments.get(1);
        // every template of the four lists; the built-in ones first, the others shuffled
        Steps.until(() -> hot.templateList.size() == 8);
        // Looked up by name because the order after the built-in templates is shuffled on every
        // run.
        int vip = position(hot, "星河");
        hot.rl_mb.scrollToPosition(vip);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the list
        // is scrolled and idled before the holder is read.
        Steps.idle(1);
        assertEquals(View.VISIBLE, hot.rl_mb.findViewHolderForAdapterPosition(vip).itemView.findViewById(R.id.iv_vip).getVisibility());
        int position = position(hot, "方格");
        hot.rl_mb.scrollToPosition(position);
        Steps.idle(1);
        View cell = hot.rl_mb.findViewHolderForAdapterPosition(position).itemView;
        assertNotEquals(View.VISIBLE, cell.findViewById(R.id.iv_vip).getVisibility());

        Steps.clickLater(cell);
        TemplateDetailActivity detail = Steps.follow(TemplateDetailActivity.class);
        assertEquals("热门", detail.getIntent().getStringExtra("classes"));
        Steps.idle(1);
        assertEquals("方格", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView pager = detail.findViewById(R.id.recycler_view);
        // The pager is read at the hot list's index, so both must hold the same templates in the
        // same order; the title check confirms which one is shown.
        Steps.clickLater(pager.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_make_up_identical));
        AllPhotoActivity picker = Steps.follow(AllPhotoActivity.class);
        // Read with a default of true, so passing proves the flow stored false for this free
        // template before the picker opened.
        assertFalse(PreferenceUtil.getBoolean("mattingIntoVip", true));

        Steps.clickLater(picker.rc_all_photo.findViewHolderForAdapterPosition(0).itemView);
        TemplateActivity editor = Steps.follow(TemplateActivity.class);
        // 方格 is marked on its class's page and its frame lies over the photo
        TemplateMbItemFragment page = (TemplateMbItemFragment) editor.fragments.get(editor.viewPager.getCurrentItem());
        // Waits until the current class page has a selected row and the image view has a drawable,
        // so the name check and the save see a finished editor.
        Steps.until(() -> page.adapter.selectedPosition >= 0 && editor.iv_image.getDrawable() != null);
        assertEquals("方格", page.templateList.get(page.adapter.selectedPosition).getName());

        Steps.tap(editor, R.id.tv_save);
        Steps.until(() -> "成功保存至相册".equals(ShadowToast.getTextOfLatestToast()));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // The photo shows through 方格's photo area (x 0.226, y 0.4, 0.651 x 0.468); the frame is above it
        Bitmap saved = BitmapFactory.decodeFile(scan.getData().getPath());
        // 55% across and 63% down lies inside the photo area, which spans x 0.226 to 0.877 and y
        // 0.4 to 0.868, so the grey photo must show there.
        assertTrue(Steps.grey(saved.getPixel(saved.getWidth() * 55 / 100, saved.getHeight() * 63 / 100)));
        // Half across and a fifth down is above the photo area's top at 0.4, so only frame art is
        // there.
        assertFalse(Steps.grey(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 5)));
    }

    /**
     * Linear search by name; with no match, get runs past the end of templateList and throws,
     * failing the test.
     */
    private static int position(TemplateItemFragment page, String name) {
        int position = 0;
        while (!page.templateList.get(position).getName().equals(name)) {
            position++;
        }
        return position;
    }
}
