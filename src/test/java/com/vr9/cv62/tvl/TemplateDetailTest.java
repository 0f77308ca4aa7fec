package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.fragment.TemplateFragment;
import com.vr9.cv62.tvl.template.TemplateDetailActivity;
import com.vr9.cv62.tvl.template.fragment.TemplateItemFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** L5: the template tab (remote template lists) and its detail pager, on to the photo picker. */
@RunWith(RobolectricTestRunner.class)
public class TemplateDetailTest {

    @After
    public void noRemoteTemplates() {
        Steps.remoteParam("templateTap1Classes", null);
    }

    @Test
    public void vipTemplateFromTheHotPageOpensThePickerMarkedVip() {
        Steps.remoteParam("templateTap1Classes", "{\"classes\":\"清新少女\",\"item\":["
                + "{\"name\":\"星河\",\"isVip\":\"true\",\"url\":\"\",\"previewUrl\":\"\",\"smallUrl\":\"\"}]}");
        MainActivity main = Steps.startToMain();
        TemplateFragment templates = Steps.hostTemplates(main);
        TemplateItemFragment hot = (TemplateItemFragment) templates.fragments.get(1);
        Steps.until(() -> hot.templateList.size() == 1);
        Steps.idle(1);
        View cell = hot.rl_mb.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, cell.findViewById(R.id.iv_vip).getVisibility());

        Steps.clickLater(cell);
        TemplateDetailActivity detail = Steps.follow(TemplateDetailActivity.class);
        assertEquals("热门", detail.getIntent().getStringExtra("classes"));
        assertEquals(0, detail.getIntent().getIntExtra("position", -1));
        Steps.idle(1);
        assertEquals("星河", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView pager = detail.findViewById(R.id.recycler_view);
        Steps.clickLater(pager.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_make_up_identical));
        Steps.follow(AllPhotoActivity.class);
        assertTrue(PreferenceUtil.getBoolean("chooseTemplate", false));
        assertEquals("星河", PreferenceUtil.getString("name", ""));
        assertTrue(PreferenceUtil.getBoolean("mattingIntoVip", false));
    }
}
