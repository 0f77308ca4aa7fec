/*
 * Lists the templates of one category in a horizontal row, read from LitePal by the category name
 * in its arguments. Which page shows a selection is decided by comparing that name with the saved
 * "myClasses" preference. That happens when the page loads and again whenever an EventBus code
 * arrives. loadData re-queries the rows and hands them, with the selected index, to the adapter.
 */
package com.vr9.cv62.tvl.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.MbData;

import app.ui.adapter.MaterialAdapter;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * One category page of templates in MattingActivity. Arguments: "name" (category) and "pos" (the
 * template to mark as selected when this page is the category in "myClasses").
 */
public class CutMbItemFragment extends BaseFragment {

    @BindView(R.id.rl_mb)
    public RecyclerView rl_mb;
    @BindView(R.id.tv_tips)
    public TextView tv_tips;
    public MaterialAdapter adapter;
    public List<MbData> mbDataList = new ArrayList<>();
    public String className = "花草";
    public int position;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cut_mb_item;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        // Arguments are required: getArguments() is dereferenced directly, and the default
        // className is always replaced.
        className = getArguments().getString("name");
        position = getArguments().getInt("pos");
        adapter = new MaterialAdapter(requireContext(), mbDataList);
        rl_mb.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        rl_mb.setAdapter(adapter);

        // 只有当前类别页标出选中的模板
        int selected = PreferenceUtil.getString("myClasses", "").equals(className) ? position : -1;
        // -1 leaves every item unmarked on pages that are not the saved category.
        loadData(selected);
        rl_mb.scrollToPosition(selected);

        createEventBus(event -> {
            // Events can arrive after the view is gone; the guard skips them then.
            if (!isAdded() || adapter == null) return;
            // 2: a template was picked on the page named by "myClasses", the other pages drop their
            // selection; 3: a custom background replaced the template of that page.
            if (event.getCode() == 2 && !PreferenceUtil.getString("myClasses", "").equals(className)) {
                adapter.clearSelection();
            }
            if (event.getCode() == 3 && PreferenceUtil.getString("myClasses", "").equals(className)) {
                adapter.clearSelection();
            }
            // 4: unlock times or the chosen template changed; reload and select "select_position_ad"
            // on the page named by "myClasses".
            if (event.getCode() == 4) {
                // Only the saved category's page restores the stored "select_position_ad" index,
                // default 0; the others reload with nothing marked.
                loadData(PreferenceUtil.getString("myClasses", "").equals(className) ? PreferenceUtil.getInt("select_position_ad", 0) : -1);
            }
        });
    }

    private void loadData(int selectedPosition) {
        // Replaces the list with a fresh query, so rows changed elsewhere show their new state.
        mbDataList = LitePal.where("classes= ?", className).find(MbData.class);
        adapter.setMaterials(mbDataList, selectedPosition);
        // INVISIBLE rather than GONE keeps the tip's space in the layout when items exist.
        tv_tips.setVisibility(mbDataList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }
}
