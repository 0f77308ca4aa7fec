/*
 * Builds one horizontal row of head items. The icon array picked by category name is given to
 * HeadAdapter together with that category's PlayBean rows. The preselected index from the
 * arguments is then applied through updateHeads. Afterwards the page only listens for EventBus
 * code 2, to drop its own mark when the other category was chosen.
 */
package com.vr9.cv62.tvl.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.PlayBean;

import album.helper.data.local.template.store.AlbumTemplateData;
import app.ui.adapter.HeadAdapter;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * One page of HeadActivity: the hairstyles ("发型") or the hats ("帽子"). Arguments: "name" (the
 * class, one of AlbumTemplateData.headwearCategories) and "pos" (the item to mark as selected, -1
 * for none). The lock state comes from the PlayBean rows of the class.
 */
public class HeadItemFragment extends BaseFragment {

    @BindView(R.id.rl_mb)
    public RecyclerView rl_mb;
    public HeadAdapter adapter;
    public String className = "发型";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_head_item;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        className = getArguments().getString("name");
        int position = getArguments().getInt("pos");

        // 发型 and 帽子 have their own icons, in the same order as their PlayBean rows
        int[] icons = className.equals(AlbumTemplateData.headwearCategories[0]) ? AlbumTemplateData.headIcons : AlbumTemplateData.hatIcons;
        // Boxes the chosen int array into a list, because HeadAdapter takes List<Integer>.
        List<Integer> heads = new ArrayList<>();
        for (int icon : icons) {
            heads.add(icon);
        }
        // Rows come back in query order and are handed to HeadAdapter beside the icons for the
        // lock state.
        List<PlayBean> beans = LitePal.where("classes = ?", className).find(PlayBean.class);
        adapter = new HeadAdapter(requireContext(), heads, className, beans);
        rl_mb.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        rl_mb.setAdapter(adapter);
        // Passes the list again with the starting position, so the mark is applied once the
        // adapter is attached.
        adapter.updateHeads(heads, position);

        createEventBus(event -> {
            // Skips events that arrive after the fragment is detached.
            if (!isAdded() || adapter == null) return;
            // 2: an item was picked on the page named by "headName"; the other page drops its mark
            if (event.getCode() == 2 && !PreferenceUtil.getString("headName", "").equals(className)) {
                adapter.clearSelection();
            }
        });
    }
}
