/*
 * Shows the TemplateData rows of one category in a RecyclerView through a BackgroundAdapter,
 * reading them from LitePal only once the page is both created and visible. finishCreateView reads
 * the category name and position from the arguments, builds the adapter, shows a tip and tries a
 * load, and setUserVisibleHint tries again when the page becomes visible. loadData clears both
 * flags after it runs, so each load needs them set again. A bus listener, registered once per
 * instance, clears or refreshes the adapter's selection depending on whether the stored
 * "myClasses" preference equals this page's category.
 */
package com.vr9.cv62.tvl.template.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.TemplateData;

import app.template.adapter.BackgroundAdapter;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class TemplateMbItemFragment extends BaseFragment {

    @BindView(R.id.rl_mb)
    public RecyclerView rl_mb;
    @BindView(R.id.tv_tips)
    public TextView tv_tips;
    public BackgroundAdapter adapter;
    public boolean busRegistered;
    /**
     * Replaced by each query result; the adapter starts with this empty list and later receives
     * new lists through updateSelection.
     */
    public List<TemplateData> templateList = new ArrayList();
    /**
     * Overwritten by the "name" argument in finishCreateView and used as the value of the classes
     * column in each query.
     */
    public String className = "热门";
    /**
     * Passed to the adapter as the selected index after the delayed load.
     */
    public int position;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_template_mb_item;
    }


    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        isViewCreated = true;
        className = getArguments().getString("name");
        position = getArguments().getInt("pos");
        initAdapter();

        tv_tips.setVisibility(View.VISIBLE);
        tv_tips.setTextColor(Color.WHITE);
        tv_tips.setText("加载中");
        loadData();



        // Keeps a recreated view from adding a second bus listener to the same fragment instance.
        if (busRegistered) return;
        busRegistered = true;

        createEventBus(event -> {
            if (!isAdded()) return;

            // Code 2 clears the selection on every page except the stored category, and code 3
            // clears it only on that page; e.g. with "myClasses" equal to this className, code 3
            // clears and code 2 does nothing.
            if (event.getCode() == 2) {
                if (adapter == null) {
                    return;
                }
                if (!PreferenceUtil.getString("myClasses", "").equals(className)) {
                    adapter.clearSelection();
                }
            }
            if (event.getCode() == 3) {
                if (adapter == null) {
                    return;
                }
                if (PreferenceUtil.getString("myClasses", "").equals(className)) {
                    adapter.clearSelection();
                }
            }
            if (event.getCode() == 10) {
                if (adapter == null) {
                    return;
                }
                // Code 10 re-queries, then selects the stored index on the matching page and -1 on
                // all others.
                templateList = LitePal.where("classes= ?", className).find(TemplateData.class);
                if (PreferenceUtil.getString("myClasses", "").equals(className)) {
                    adapter.updateSelection(templateList, PreferenceUtil.getInt("select_position_ad", 0));
                } else {
                    adapter.updateSelection(templateList, -1);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            isUIVisible = true;
            loadData();
        } else {
            isUIVisible = false;
        }
    }

    // Loads the templates only once the view exists and the page is visible.
    private void loadData() {
        // For example, if the page is created while hidden, this returns; a later
        // setUserVisibleHint(true) finds both flags set and loads.
        if (!isViewCreated || !isUIVisible || !isAdded()) return;
        tv_tips.setText("加载中...");
        templateList = LitePal.where("classes= ?", className).find(TemplateData.class);
        // The query runs at once, but the list and the hidden tip only appear 700 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.updateSelection(templateList, position);
                }
                tv_tips.setVisibility(View.INVISIBLE);
            }
        }, 700);
        // After one load, becoming visible again sets only isUIVisible, so nothing reloads until
        // the view is created again.
        isViewCreated = false;
        isUIVisible = false;


    }

    private void initAdapter() {
        // Must run before loadData, because the delayed update skips a null adapter.
        adapter = new BackgroundAdapter(requireContext(), templateList);
        rl_mb.setAdapter(adapter);
    }


}
