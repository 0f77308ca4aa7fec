/*
 * Lists the templates of one category in a three-column grid, reading them from the LitePal
 * database by their classes column. finishCreateView builds the view and adapter, and loadData
 * then refills templateList. The inner adapter reads that field directly, so replacing the list
 * and notifying is enough to redraw. The parent fragment is told to drop its loading text once
 * templates exist.
 */
package com.vr9.cv62.tvl.zhengx.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.MbData;
import com.vr9.cv62.tvl.fragment.BackgroundFragment;
import com.vr9.cv62.tvl.zhengx.activity.ImageDetailActivity;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * One template category page of the home tab: a grid of the MbData rows of the class in argument
 * "name". A tap opens the template pager of that class at the tapped template.
 */
public class BackgroundItemFragment extends BaseFragment {

    @BindView(R.id.rl_mb)
    public RecyclerView rl_mb;
    public TemplateAdapter adapter;
    public List<MbData> templateList = new ArrayList<>();
    /**
     * Replaced in finishCreateView by the "name" argument, so the fragment must be created with
     * arguments holding that key.
     */
    public String className = "花草";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_background_item;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        className = getArguments().getString("name");
        adapter = new TemplateAdapter();
        rl_mb.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        rl_mb.setAdapter(adapter);
        loadData();
    }

    /**
     * Reads the class's templates again. MainActivity calls it when its template data load ends,
     * which can be before this page has a view; then the page loads in finishCreateView instead.
     */
    public void loadData() {
        // adapter is created in the same step that follows view binding, so once rl_mb is non-null
        // the adapter is set too.
        if (rl_mb == null) return;
        // The class name is passed as a query argument; a class with no rows gives an empty list
        // and an empty grid.
        templateList = LitePal.where("classes= ?", className).find(MbData.class);
        adapter.notifyDataSetChanged();
        // The home tab shows "加载中" until a page has templates to show.
        if (templateList.size() > 0) {
            ((BackgroundFragment) getParentFragment()).hideLoadingText();
        }
    }

    public class TemplateAdapter extends RecyclerView.Adapter<TemplateHolder> {

        @NonNull
        @Override
        public TemplateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TemplateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_background_mb, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TemplateHolder holder, int position) {
            MbData mbData = templateList.get(position);
            holder.name.setText(mbData.getName());
            // Only the small image is loaded for the grid; tying Glide to the item view makes the
            // request follow that view.
            Glide.with(holder.itemView).load(mbData.getSmallUrl()).into(holder.image);
            // VIP templates stay locked until a reward video unlocks them for four hours.
            holder.lock.setVisibility(mbData.isVip() && !AdUtils.isAccessible(mbData) ? View.VISIBLE : View.GONE);
            // The position is the template's index in its class, as the banner passes it.
            holder.itemView.setOnClickListener(v -> {
                if (isFastClick()) return;
                // position is the one captured at bind; it matches the list because the list only
                // changes together with notifyDataSetChanged, which rebinds every row.
                ImageDetailActivity.startActivity(requireContext(), className, position);
            });
        }

        @Override
        public int getItemCount() {
            return templateList.size();
        }
    }

    /**
     * Holds the grid cell views, looked up once when the holder is created.
     */
    public static class TemplateHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView lock;
        public TextView name;

        public TemplateHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_background_color);
            lock = view.findViewById(R.id.iv_suo);
            name = view.findViewById(R.id.tv_name);
        }
    }
}
