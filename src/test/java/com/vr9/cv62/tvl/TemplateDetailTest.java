package com.vr9.cv62.tvl;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * L5: the template tab (the remote template lists of params.json) and its detail pager, on to the
 * photo picker and the template editor.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateDetailTest {

    @Test
    public void vipTemplateFromTheHotPageReachesTheEditorWithThePickedPhoto() {
        server.DataServer.start();
        Steps.addAlbumPhoto();
        MainActivity main = Steps.startToMain();
        TemplateFragment templates = Steps.hostTemplates(main);
        TemplateItemFragment hot = (TemplateItemFragment) templates.fragments.get(1);
        // every template of the four lists; the built-in ones first, the others shuffled
        Steps.until(() -> hot.templateList.size() == 8);
        int position = 0;
        while (!hot.templateList.get(position).getName().equals("星河")) {
            position++;
        }
        hot.rl_mb.scrollToPosition(position);
        Steps.idle(1);
        View cell = hot.rl_mb.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(View.VISIBLE, cell.findViewById(R.id.iv_vip).getVisibility());

        Steps.clickLater(cell);
        TemplateDetailActivity detail = Steps.follow(TemplateDetailActivity.class);
        assertEquals("热门", detail.getIntent().getStringExtra("classes"));
        Steps.idle(1);
        assertEquals("星河", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView pager = detail.findViewById(R.id.recycler_view);
        Steps.clickLater(pager.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_make_up_identical));
        AllPhotoActivity picker = Steps.follow(AllPhotoActivity.class);
        assertTrue(PreferenceUtil.getBoolean("mattingIntoVip", false));

        Steps.clickLater(picker.rc_all_photo.findViewHolderForAdapterPosition(0).itemView);
        TemplateActivity editor = Steps.follow(TemplateActivity.class);
        assertNotNull(editor.iv_photo.getDrawable());
        // 星河 is marked on the hot page and its picture, from the data server, lies over the photo
        TemplateMbItemFragment page = (TemplateMbItemFragment) editor.fragments.get(editor.viewPager.getCurrentItem());
        Steps.until(() -> page.adapter.selectedPosition >= 0 && editor.iv_image.getDrawable() != null);
        assertEquals("星河", page.templateList.get(page.adapter.selectedPosition).getName());
    }
}
