/*
 * Shows the templates of one class, named by the "name" argument, as a three-column grid read from
 * LitePal. loadData replaces templateList and notifies the inner adapter, which reads that field
 * on every bind. Reloads happen on create, on event-bus codes 9 and 10, and, for the hot page
 * only, when TemplateFragment calls showIfHotTab. The "收藏" page is a query over every class rather
 * than a class of its own.
 */
package com.vr9.cv62.tvl.template.fragment;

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

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.TemplateData;
import com.vr9.cv62.tvl.fragment.TemplateFragment;
import com.vr9.cv62.tvl.template.TemplateDetailActivity;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import lib.image.load.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * One class page of TemplateFragment (argument "name", one of TemplateStore.allClasses): a grid of
 * the class's templates; a tap opens TemplateDetailActivity at that template. The order is the one
 * TemplateDetailActivity loads for the class, so the tapped position is the same there.
 */
public class TemplateItemFragment extends BaseFragment {

    @BindView(R.id.rl_mb)
    public RecyclerView rl_mb;
    @BindView(R.id.tv_tips)
    public TextView tv_tips;
    public TemplateGridAdapter adapter;
    /**
     * Replaced wholesale by loadData, never edited in place; the adapter always reads the current
     * list through this field.
     */
    public List<TemplateData> templateList = new ArrayList<>();
    public String className = "热门";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_template_item;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        // Overwrites the default, so the fragment must be created with a "name" argument.
        className = getArguments().getString("name");
        adapter = new TemplateGridAdapter();
        rl_mb.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        rl_mb.setAdapter(adapter);
        loadData();

        // 9: a template's collect flag changed, 10: its unlock time changed (TemplateDetailActivity)
        createEventBus(event -> {
            // The event can arrive after the view is gone or before setup finishes; both cases are
            // ignored.
            if (!isAdded() || adapter == null) return;
            if (event.getCode() == 9 || event.getCode() == 10) {
                loadData();
            }
        });
    }

    /**
     * Called after TemplateFragment rebuilt the template rows: the hot page reloads its list and
     * the loading text of the parent goes away.
     */
    public void showIfHotTab() {
        // Only the "热门" page reacts, and only once it is attached and its adapter exists.
        if (!isAdded() || adapter == null || !className.equals("热门")) return;
        loadData();
        ((TemplateFragment) getParentFragment()).hideLoadingText();
    }

    private void loadData() {
        if (className.equals("收藏")) {
            // Lists every template whose collect column is "1", leaving out rows of class "热门".
            templateList = LitePal.where("collect= ? and classes!= ?", "1", "热门").find(TemplateData.class);
        } else {
            templateList = LitePal.where("classes = ?", className).find(TemplateData.class);
        }
        adapter.notifyDataSetChanged();
        // INVISIBLE, not GONE, keeps the tip's space in the layout when the list has items.
        tv_tips.setVisibility(templateList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    public class TemplateGridAdapter extends RecyclerView.Adapter<TemplateGridAdapter.TemplateHolder> {

        @NonNull
        @Override
        public TemplateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TemplateHolder(LayoutInflater.from(requireContext()).inflate(R.layout.item_template, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TemplateHolder holder, int position) {
            TemplateData template = templateList.get(position);
            // 远程缩略图优先，内置模板用资源图
            if (template.getSmallUrl() != null && !template.getSmallUrl().equals("")) {
                ImageLoader.with(requireContext()).load(template.getSmallUrl()).into(holder.image);
            } else {
                holder.image.setImageResource(template.getSrc());
            }
            holder.name.setText(template.getName());
            // The lock shows only for a VIP template that AdUtils.isAccessible does not open; free
            // templates never show it.
            holder.lock.setVisibility(template.isVip() && !AdUtils.isAccessible(template) ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> {
                if (isFastClick()) return;
                // Passes the position in this list, which relies on TemplateDetailActivity loading
                // the same class in the same order.
                TemplateDetailActivity.startActivity(requireContext(), className, holder.getAdapterPosition());
            });
        }

        @Override
        public int getItemCount() {
            return templateList.size();
        }

        public class TemplateHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public ImageView lock;
            public TextView name;

            public TemplateHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.iv_image);
                lock = itemView.findViewById(R.id.iv_vip);
                name = itemView.findViewById(R.id.tv_name);
            }
        }
    }
}
