/*
 * Shows a fixed list of play entries as cards, each pairing a bundled icon with the category name
 * at the same index, and passes the tapped index to the ItemClickListener. The count comes
 * straight from AlbumTemplateData.playCategories, so the adapter keeps no list of its own.
 */
package com.vr9.cv62.tvl.zhengx.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.R;

import album.helper.data.local.template.store.AlbumTemplateData;
import album.helper.data.local.template.store.ItemClickListener;

/**
 * Cards of the "play" entries, one per AlbumTemplateData.playCategories entry and in that order
 * (0 百变发型, 1 古代的你 ... 6 角色扮演); a tap reports the entry's index.
 */
public class PlayAdapter extends RecyclerView.Adapter<PlayAdapter.PlayHolder> {

    // icon_N is the picture of entry N, as in TemplateFragment's entry list
    private static final int[] icons = {R.mipmap.icon_0, R.mipmap.icon_1, R.mipmap.icon_2, R.mipmap.icon_3,
            R.mipmap.icon_4, R.mipmap.icon_5, R.mipmap.icon_6};

    private final Activity activity;
    private final ItemClickListener listener;

    public PlayAdapter(Activity activity, ItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PlayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlayHolder(LayoutInflater.from(activity).inflate(R.layout.item_play, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PlayHolder holder, int position) {
        // icons and playCategories are indexed by the same position, so playCategories must not
        // have more entries than the seven icons here, or the bind fails with an index error.
        holder.image.setImageResource(icons[position]);
        holder.name.setText(AlbumTemplateData.playCategories[position]);
        // The position is read at click time, so the listener gets the card's current index.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return AlbumTemplateData.playCategories.length;
    }

    static class PlayHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        PlayHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            name = itemView.findViewById(R.id.tv_name);
        }
    }
}
