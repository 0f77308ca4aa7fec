/*
 * Shows video thumbnails in a RecyclerView: each VideoEditInfo path is loaded with Glide into an
 * ImageView whose width is set to thumbWidth when the holder is created. Items are appended one at
 * a time through addItem.
 */
package app.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.VideoEditInfo;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频中类的功能：用于定义视频缩略图（Thumb）的RecyclerView适配器（VideoThumbAdapter）。
 * <p>
 * 主要实现：
 * 创建视频缩略图的ViewHolder。
 * 将视频缩略图路径绑定到ImageView。
 * 管理视频缩略图列表的数据结构并支持动态更新。
 * 作用总结：实现了视频缩略图的展示功能，支持动态加载和管理视频缩略图列表。
 */

public class VideoThumbAdapter extends RecyclerView.Adapter {
    public List<VideoEditInfo> items = new ArrayList<>();
    public Context context;
    public LayoutInflater inflater;
    /**
     * Width in pixels applied to every thumbnail's layout params; the item layout must give the
     * image LinearLayout params or the cast in the holder throws.
     */
    public int thumbWidth;

    public VideoThumbAdapter(Context context, int thumbWidth) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.thumbWidth = thumbWidth;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only ThumbViewHolder instances are created, so this cast holds for every bind.
        ThumbViewHolder thumbViewHolder = (ThumbViewHolder) holder;
        Glide.with(context).load(items.get(position).path).into(thumbViewHolder.thumbImage);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ThumbViewHolder(inflater.inflate(R.layout.video_thumb_item_layout, parent, false));
    }

    /**
     * Returns the live list, not a copy; changes made through it need a notify call before they
     * show.
     */
    public List<VideoEditInfo> getItems() {
        return items;
    }

    public void addItem(VideoEditInfo videoEditInfo) {
        items.add(videoEditInfo);
        notifyItemInserted(items.size());
    }

    public final class ThumbViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;

        public ThumbViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.thumb);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) thumbImage.getLayoutParams();
            lp.width = thumbWidth;
            thumbImage.setLayoutParams(lp);
        }
    }
}
