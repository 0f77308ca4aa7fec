/*
 * Lists the four border styles as tappable text chips and highlights the chip whose position
 * equals the static DazzleActivity.selectPosition. That static field is the shared state: a tap
 * writes it here, the whole list rebinds to move the highlight, and the listener then hears the
 * new position. The adapter keeps no selection of its own, so it always reflects the last value
 * written to DazzleActivity.selectPosition.
 */
package com.vr9.cv62.tvl.ringtones.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.ringtones.DazzleActivity;

import album.helper.data.local.template.store.ItemClickListener;

/**
 * Border styles of the dazzle screen, in the order JiondongView draws them by
 * DazzleActivity.selectPosition: 0 mint/violet, 1 rainbow, 2 yellow/pink dashed, 3 blue/pink dashed.
 * A tap makes the style the working selection and tells the listener.
 */
public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeHolder> {

    /**
     * Chip labels by position; position n must mean the same style that JiondongView draws for
     * selectPosition n.
     */
    private static final String[] SHAPE_NAMES = {"薄荷紫", "彩虹", "黄粉虚线", "蓝粉虚线"};

    private final Activity activity;
    private final ItemClickListener listener;

    public ShapeAdapter(Activity activity, ItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ShapeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShapeHolder(LayoutInflater.from(activity).inflate(R.layout.item_shape, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ShapeHolder holder, int position) {
        holder.name.setText(SHAPE_NAMES[position]);
        // 选中的样式用主题色
        holder.name.setBackgroundResource(position == DazzleActivity.selectPosition ? R.drawable.bg_8253f1_15 : R.drawable.bg_cbc7cd_15);
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time rather than captured at bind, so a recycled holder reports the
            // position it shows now.
            int tapped = holder.getAdapterPosition();
            DazzleActivity.selectPosition = tapped;
            // Rebinds every chip because the old highlight sits on another row that must turn
            // grey.
            notifyDataSetChanged();
            listener.onItemClick(tapped);
        });
    }

    @Override
    public int getItemCount() {
        // Fixed at four, so selectPosition values outside 0 to 3 highlight no chip.
        return SHAPE_NAMES.length;
    }

    static class ShapeHolder extends RecyclerView.ViewHolder {
        TextView name;

        ShapeHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
        }
    }
}
