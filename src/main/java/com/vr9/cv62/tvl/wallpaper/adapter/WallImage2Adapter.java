/*
 * Binds each WallDataAd row of the grid to one shared item layout. The layout holds both an ad
 * container and an image with a VIP label, and each bind shows one and hides the other. Image
 * height is set from half the given width. Taps on wallpaper rows go to the ItemClickListener with
 * the row's current adapter position. setData swaps the whole list and redraws every row.
 */
package com.vr9.cv62.tvl.wallpaper.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.wallpaper.bean.WallData;
import com.vr9.cv62.tvl.wallpaper.bean.WallDataAd;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import album.helper.data.local.template.store.ItemClickListener;

import java.util.List;

/**
 * Two-column wallpaper grid: each row is a wallpaper (9:16, marked VIP while locked) or a native ad
 * view. A tap on a wallpaper reports its position.
 */
public class WallImage2Adapter extends RecyclerView.Adapter<WallImage2Adapter.WallHolder> {
    public List<WallDataAd> wallDataAdList;
    public Activity activity;
    public ItemClickListener listener;
    // 单列宽度：屏幕宽度的一半
    public int itemWidth;

    public WallImage2Adapter(List<WallDataAd> wallDataAdList, Activity activity, ItemClickListener listener, int expectedWidth) {
        this.wallDataAdList = wallDataAdList;
        this.activity = activity;
        this.listener = listener;
        // Column width for two columns, for example an expected width of 1080 gives 540.
        this.itemWidth = expectedWidth / 2;
    }

    public void setData(List<WallDataAd> wallDataAdList) {
        this.wallDataAdList = wallDataAdList;
        // The whole list is replaced, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WallHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WallHolder(LayoutInflater.from(activity).inflate(R.layout.item_wall_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WallHolder holder, int position) {
        WallDataAd wallDataAd = wallDataAdList.get(position);
        View adView = wallDataAd.getAdView();
        // Holders are reused, so the container is emptied before either kind of row is bound.
        holder.flt_native.removeAllViews();
        if (adView != null) {
            // An ad view can have only one parent, so it is detached from any old parent before it
            // is added.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            holder.flt_native.addView(adView);
            holder.flt_native.setVisibility(View.VISIBLE);
            holder.iv_image.setVisibility(View.GONE);
            holder.tv_vip.setVisibility(View.GONE);
            // Clears any tap handler left from a wallpaper row this holder showed before, so ad
            // rows report no position.
            holder.itemView.setOnClickListener(null);
            return;
        }
        WallData wallData = wallDataAd.getWallData();
        holder.flt_native.setVisibility(View.GONE);
        holder.iv_image.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = holder.iv_image.getLayoutParams();
        // Multiplies before dividing so integer division loses less: 540 * 16 / 9 = 960 px.
        layoutParams.height = itemWidth * 16 / 9;
        holder.iv_image.setLayoutParams(layoutParams);
        Glide.with(activity).load(wallData.getUrl()).into(holder.iv_image);
        // The label shows only for a vip wallpaper that AdUtils.isAccessible does not yet allow.
        holder.tv_vip.setVisibility(wallData.isVip() && !AdUtils.isAccessible(wallData) ? View.VISIBLE : View.GONE);
        // Reads the position at tap time, not the bound one, which can be stale after the list
        // changes.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return wallDataAdList.size();
    }

    public static class WallHolder extends RecyclerView.ViewHolder {
        public ImageView iv_image;
        public TextView tv_vip;
        public FrameLayout flt_native;

        public WallHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_vip = itemView.findViewById(R.id.tv_vip);
            flt_native = itemView.findViewById(R.id.flt_native);
        }
    }
}
