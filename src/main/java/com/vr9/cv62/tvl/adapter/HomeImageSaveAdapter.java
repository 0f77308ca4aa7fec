/*
 * Binds each MbData to a three-layer item: the template background from a url or a raw resource,
 * the shared previewBitmap in the middle, and an optional foreground on top. setData swaps the
 * list and redraws every item. A click reports the item's position to itemClickListener, which
 * decides what happens next.
 */
package com.vr9.cv62.tvl.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.MbData;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import album.helper.data.local.template.store.ItemClickListener;
import lib.image.load.ImageLoader;

import java.util.List;

/**
 * Recommended templates on the save screens: each item previews the user's picture layer on a
 * template (background, picture, foreground), with a lock on VIP templates not yet unlocked.
 */
public class HomeImageSaveAdapter extends RecyclerView.Adapter<HomeImageSaveAdapter.SaveHolder> {
    public List<MbData> mbDataList;
    public Activity activity;
    /**
     * The same bitmap goes into the middle layer of every item.
     */
    public Bitmap previewBitmap;
    public ItemClickListener itemClickListener;
    /**
     * Supplied by the caller rather than measured; every item's height is derived from it.
     */
    public int screenWidth;

    public HomeImageSaveAdapter(List<MbData> mbDataList, Activity activity, Bitmap previewBitmap, ItemClickListener itemClickListener, int screenWidth) {
        this.mbDataList = mbDataList;
        this.activity = activity;
        this.previewBitmap = previewBitmap;
        this.itemClickListener = itemClickListener;
        this.screenWidth = screenWidth;
    }

    public void setData(List<MbData> mbDataList) {
        this.mbDataList = mbDataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SaveHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SaveHolder(LayoutInflater.from(activity).inflate(R.layout.item_home_image_save, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SaveHolder holder, int position) {
        MbData mbData = mbDataList.get(position);
        // 两列，每项 9:16；宽高与保存页计算列表总高度时一致
        ViewGroup.LayoutParams layoutParams = holder.bgView.getLayoutParams();
        // For example, a 1080 px screen at density 3 loses 168 px to the 56 dp margin, leaving
        // 912; half is 456, and 456 * 16 / 9 gives 810, with integer division truncating at each
        // step.
        layoutParams.height = (screenWidth - SizeUtils.dp2px(56f)) / 2 * 16 / 9;
        holder.bgView.setLayoutParams(layoutParams);

        // A non-empty url is loaded through ImageLoader; otherwise src is decoded as a raw
        // resource.
        if (mbData.getUrl() != null && !mbData.getUrl().equals("")) {
            ImageLoader.with(activity).load(mbData.getUrl()).into(holder.bgView);
        } else {
            holder.bgView.setImageBitmap(CommonUtil.loadRawBitmap(activity, mbData.getSrc()));
        }
        holder.peopleView.setImageBitmap(previewBitmap);
        // The foreground checks the bundled resource before the url, the reverse of the
        // background's order. Clearing it in the last branch stops a recycled holder from keeping
        // another item's foreground.
        if (mbData.getForegroundSrc() != 0) {
            holder.foregroundView.setImageBitmap(CommonUtil.loadRawBitmap(activity, mbData.getForegroundSrc()));
        } else if (mbData.getForegroundUrl() != null && !mbData.getForegroundUrl().equals("")) {
            ImageLoader.with(activity).load(mbData.getForegroundUrl()).into(holder.foregroundView);
        } else {
            holder.foregroundView.setImageDrawable(null);
        }
        // The lock shows only for VIP templates that AdUtils.isAccessible does not pass.
        holder.lockView.setVisibility(mbData.isVip() && !AdUtils.isAccessible(mbData) ? View.VISIBLE : View.GONE);
        holder.nameView.setText(mbData.getName());
        // The listener captures the position at bind time, which stays correct as long as the list
        // changes only through setData and its full refresh.
        holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(position));
    }

    @Override
    public int getItemCount() {
        return mbDataList.size();
    }

    public class SaveHolder extends RecyclerView.ViewHolder {
        public ImageView bgView;
        public ImageView peopleView;
        public ImageView foregroundView;
        public ImageView lockView;
        public TextView nameView;

        public SaveHolder(View itemView) {
            super(itemView);
            bgView = itemView.findViewById(R.id.iv_mb_bg);
            peopleView = itemView.findViewById(R.id.iv_people);
            foregroundView = itemView.findViewById(R.id.iv_foreground);
            lockView = itemView.findViewById(R.id.iv_suo);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
