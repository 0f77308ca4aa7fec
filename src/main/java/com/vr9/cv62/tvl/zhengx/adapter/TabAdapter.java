/*
 * Draws category titles as tabs and keeps the highlighted index in selectedPosition, which starts
 * at 0, so the first tab is highlighted before any tap. The titles list is held by reference, so
 * changes to it show only after a notify call.
 */
package com.vr9.cv62.tvl.zhengx.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.R;

import java.util.List;

/**
 * Category tab strip: one title per tab, the selected one highlighted. A tap selects the tab and
 * tells the listener; the callers page the ViewPager and redraw the new tab themselves.
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabHolder> {

    public interface OnTabClickListener {
        void onClick(int index);
    }

    private final Activity activity;
    private final List<String> titles;
    private final OnTabClickListener listener;
    private int selectedPosition;

    public TabAdapter(Activity activity, List<String> titles, OnTabClickListener listener) {
        this.activity = activity;
        this.titles = titles;
        this.listener = listener;
    }

    /**
     * Redraws the tab that loses the selection; the caller redraws the new one.
     */
    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // notifyItemChanged makes RecyclerView bind the old position again, where the comparison
        // with selectedPosition now picks the grey, normal style.
        notifyItemChanged(old);
    }

    @NonNull
    @Override
    public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabHolder(LayoutInflater.from(activity).inflate(R.layout.item_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TabHolder holder, int position) {
        // Example: with selectedPosition 2, tab 2 is drawn bold in color_8253f1_100 and every
        // other tab normal in color_cccccc_100.
        boolean selected = position == selectedPosition;
        holder.title.setText(titles.get(position));
        holder.title.setTextColor(ContextCompat.getColor(activity, selected ? R.color.color_8253f1_100 : R.color.color_cccccc_100));
        holder.title.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        holder.itemView.setOnClickListener(v -> {
            // The selection moves before the listener runs, so the listener already sees the new
            // selectedPosition.
            setSelectedPosition(holder.getAdapterPosition());
            listener.onClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        TextView title;

        TabHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_name);
        }
    }
}
