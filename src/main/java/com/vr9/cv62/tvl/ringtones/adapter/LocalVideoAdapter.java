/*
 * Feeds a RecyclerView on a StaggeredGridLayoutManager with one full-span refresh row followed by
 * one cell per video. Position 0 is always the refresh row; every other position p shows entry p -
 * 1 of MediaCatalog's name and thumbnail arrays and of paths. The lists must therefore stay
 * index-aligned and at least as long as paths. Taps go out through the two listener interfaces, so
 * the owning screen decides what refresh and play mean.
 */
package com.vr9.cv62.tvl.ringtones.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.vr9.cv62.tvl.R;

import app.media.catalog.MediaCatalog;
import app.media.catalog.MediaDurations;
import app.media.catalog.RoundedCornerTransform;

import java.util.List;

/**
 * Video list of VideoActivity: a full-width refresh row first, then one cell per catalog video
 * (cover, name, length). Video i sits at adapter position i + 1; a tap reports i and its path (the
 * local copy or the remote address).
 */
public class LocalVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_REFRESH = 0;
    private static final int TYPE_VIDEO = 1;

    public Context context;
    /**
     * Index i here must describe the same video as MediaCatalog.videoFileNames[i] and
     * videoThumbnailIds[i].
     */
    public List<String> paths;
    public ItemClickListener itemClickListener;
    public RefreshListener refreshListener;

    public LocalVideoAdapter(Context context, List<String> paths, ItemClickListener itemClickListener, RefreshListener refreshListener) {
        this.context = context;
        this.paths = paths;
        this.itemClickListener = itemClickListener;
        this.refreshListener = refreshListener;
    }

    /**
     * Only replaces the reference; the caller must notify the adapter afterwards for the grid to
     * show the new list.
     */
    public void setData(List<String> paths) {
        this.paths = paths;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on position, so the first row is the refresh row even when
        // paths is empty.
        return position == 0 ? TYPE_REFRESH : TYPE_VIDEO;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_REFRESH) {
            View view = inflater.inflate(R.layout.item_video_refresh, parent, false);
            // 刷新行占满两列
            ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).setFullSpan(true);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return new VideoHolder(inflater.inflate(R.layout.item_local_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            holder.itemView.setOnClickListener(v -> refreshListener.onRefresh());
            return;
        }
        // Shifts past the refresh row: adapter position 3 shows video index 2.
        int index = position - 1;
        VideoHolder videoHolder = (VideoHolder) holder;
        String name = MediaCatalog.videoFileNames[index];
        Glide.with(context).load(MediaCatalog.videoThumbnailIds[index]).transform(new RoundedCornerTransform(8)).into(videoHolder.cover);
        // Drops the extension by cutting at the last dot, e.g. "sea.mp4" shows as "sea"; a name
        // without a dot is not accepted by substring.
        videoHolder.name.setText(name.substring(0, name.lastIndexOf('.')));
        videoHolder.time.setText(MediaDurations.getDuration(name));
        // index is captured at bind time, and the tap reports it together with the path at that
        // same index.
        videoHolder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(index, paths.get(index)));
    }

    @Override
    public int getItemCount() {
        // One extra row for the refresh item, so an empty list still shows the refresh row alone.
        return paths.size() + 1;
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView name;
        TextView time;

        VideoHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_video);
            name = itemView.findViewById(R.id.tv_name);
            time = itemView.findViewById(R.id.tv_time);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, String path);
    }

    public interface RefreshListener {
        void onRefresh();
    }
}
