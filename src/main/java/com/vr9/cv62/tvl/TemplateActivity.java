/*
 * initView shows the shared photo bytes, then walks TemplateStore.classOrder to build one tab name
 * and one TemplateMbItemFragment per class. For the class equal to the saved one, it queries
 * LitePal and applies the saved template, passing that template's index as "pos" and remembering
 * the page. The tab list and the ViewPager are then linked both ways: a tab tap moves the pager,
 * and a page change moves the tab highlight. applyTemplate loads the template image and, once
 * layout is done, places iv_photo inside csl_image, which saveTemplate renders to a bitmap.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ImageUtils;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.TemplateData;
import com.vr9.cv62.tvl.template.fragment.TemplateMbItemFragment;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.adapter.TabAdapter;

import app.album.editor.template.data.util.TemplateStore;
import app.dialog2.AppGlobals;
import app.image.tools.util.BitmapUtil;
import lib.image.load.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * Template editor: the picked photo (AppGlobals.photoBytes) sits in the photo area of the chosen
 * template. The pages below list the templates of each class (TemplateMbItemFragment, whose
 * BackgroundAdapter calls applyTemplate); the template named by the "templateClasses" and
 * "templateName" preferences is applied first. The picture is saved to the album.
 */
public class TemplateActivity extends BaseActivity {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.csl_image)
    public ConstraintLayout csl_image;
    @BindView(R.id.iv_photo)
    public ImageView iv_photo;
    @BindView(R.id.iv_image)
    public ImageView iv_image;
    @BindView(R.id.recyclerview_tab)
    public RecyclerView recyclerview_tab;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    public TabAdapter tabAdapter;
    public List<String> tabNames = new ArrayList<>();
    /**
     * Parallel to tabNames: index i of each list belongs to classOrder[i].
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Time of the last accepted click; clicks within 800 ms of it are ignored.
     */
    public long lastClickTime;

    @Override
    public int getLayout() {
        return R.layout.activity_template;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);
        setStatusHeight(iv_screen);
        if (AppGlobals.photoBytes != null) {
            // Without photo bytes, iv_photo keeps whatever image the layout gives it.
            iv_photo.setImageBitmap(BitmapUtil.bytesToBitmap(AppGlobals.photoBytes, 0));
        }

        // 每个类别一页；选中的模板所在页标出它
        String savedClasses = PreferenceUtil.getString("templateClasses", "");
        String savedName = PreferenceUtil.getString("templateName", "");
        // myClasses is written before any fragment is built.
        PreferenceUtil.put("myClasses", savedClasses);
        // Stays 0 unless the saved template is found, so an empty or unknown saved name opens the
        // first page with no template applied.
        int page = 0;
        for (int i = 0; i < TemplateStore.classOrder.length; i++) {
            // -1 marks pages without a selected template; only the matching class gets a real
            // index.
            int pos = -1;
            if (TemplateStore.classOrder[i].equals(savedClasses)) {
                // pos is an index into this query's result, so it points at the right item only if
                // the fragment lists the class in the same order.
                List<TemplateData> templates = LitePal.where("classes= ?", savedClasses).find(TemplateData.class);
                for (int j = 0; j < templates.size(); j++) {
                    if (templates.get(j).getName().equals(savedName)) {
                        pos = j;
                        page = i;
                        applyTemplate(templates.get(j));
                        // The loop stops at the first name that matches, so duplicate names select
                        // the earliest one.
                        break;
                    }
                }
            }
            tabNames.add(TemplateStore.classOrder[i]);
            TemplateMbItemFragment fragment = new TemplateMbItemFragment();
            Bundle bundle = new Bundle();
            bundle.putString("name", TemplateStore.classOrder[i]);
            bundle.putInt("pos", pos);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        recyclerview_tab.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        tabAdapter = new TabAdapter(this, tabNames, index -> {
            viewPager.setCurrentItem(index);
            // Only the tapped tab is redrawn here; the pager's page listener updates the
            // highlight.
            tabAdapter.notifyItemChanged(index);
        });
        recyclerview_tab.setAdapter(tabAdapter);
        viewPager.setAdapter(new TemplatePagerAdapter(getSupportFragmentManager()));
        // A limit equal to the page count keeps every fragment alive while the screen is open.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (recyclerview_tab == null) {
                    return;
                }
                tabAdapter.setSelectedPosition(position);
                tabAdapter.notifyItemChanged(position);
                recyclerview_tab.smoothScrollToPosition(position);
            }
        });
        viewPager.setCurrentItem(page);
        // The selection is also set directly because setting page 0 while already on page 0 does
        // not call onPageSelected.
        tabAdapter.setSelectedPosition(page);
    }

    /**
     * Shows the template over the photo; the photo fills the template's photo area, given as
     * fractions of the picture (x, width of its width; y, height of its height).
     */
    public void applyTemplate(TemplateData template) {
        // A non-empty url takes priority over the bundled src.
        if (template.getUrl() != null && !template.getUrl().equals("")) {
            ImageLoader.with(this).load(template.getUrl()).into(iv_image);
        } else {
            iv_image.setImageResource(template.getSrc());
        }
        // 区域尺寸在布局完成后才有
        csl_image.post(() -> {
            // The posted task can run after the views are unbound; a null iv_photo ends it.
            if (iv_photo == null) {
                return;
            }
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) iv_photo.getLayoutParams();
            // For example, a 1000 x 1600 area and a template with x 0.1, y 0.2, width 0.8 and
            // height 0.5 give an 800 x 800 photo placed 100 from the left and 320 from the top;
            // the casts truncate.
            params.width = (int) (template.getWidth() * csl_image.getWidth());
            params.height = (int) (template.getHeight() * csl_image.getHeight());
            params.leftMargin = (int) (template.getX() * csl_image.getWidth());
            params.topMargin = (int) (template.getY() * csl_image.getHeight());
            iv_photo.setLayoutParams(params);
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_save})
    public void onViewClicked(View view) {
        if (System.currentTimeMillis() - lastClickTime < 800) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                saveTemplate();
                break;
        }
    }

    private void saveTemplate() {
        // The whole of csl_image, template and photo together, is rendered at its on-screen size
        // and handed off to be saved in the background.
        CommonUtil.saveShardImageInBackground(ImageUtils.view2Bitmap(csl_image), this);
    }

    public class TemplatePagerAdapter extends FragmentPagerAdapter {

        public TemplatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragments rather than new ones, so each page uses the arguments
            // set in initView.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
