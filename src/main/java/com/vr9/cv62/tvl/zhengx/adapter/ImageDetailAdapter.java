/*
 * Feeds a vertical template pager from a list of ImageItem pages, where an item without MbData
 * becomes an ad page holding a view built elsewhere. The activity owns the list, swaps it with
 * setItems, and moves the highlight with setSelectedPosition or clearSelection as pages come into
 * view. Those calls send a payload, so only the page's alpha changes. A full bind sizes the frame,
 * layers three images and wires the buttons. Taps leave through the shared ItemClickListener, or
 * for collecting, through the stored template name plus event 1.
 */
package com.vr9.cv62.tvl.zhengx.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.MbData;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import album.helper.data.local.template.store.AlbumTemplateData;
import album.helper.data.local.template.store.ItemClickListener;
import app.main.ui.core.template.model.ImageItem;

import java.util.List;

/**
 * 模板详情竖向翻页列表: one page per template (background, sample person and foreground layered at
 * 9:16), or a native ad page. "做同款" reports the page to the listener; the collect button
 * toggles the template's collect flag and posts event 1 so the activity copies it onto its items.
 */
public class ImageDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TEMPLATE = 0;
    private static final int TYPE_AD = 1;
    // Payload of a selection change: only the page's alpha is redrawn.
    private static final int PAYLOAD_SELECTION = 102;

    private final Activity activity;
    private List<ImageItem> items;
    private final int imageWidth;
    private final int imageHeight;
    // The last page of the whole feed shows the end-of-list text.
    private final int totalCount;
    private final ItemClickListener listener;
    // The page in view, drawn at full strength; -1 when an ad page is in view.
    private int selectedPosition = -1;

    public ImageDetailAdapter(Activity activity, List<ImageItem> items, int imageWidth, int totalCount, ItemClickListener listener) {
        this.activity = activity;
        this.items = items;
        this.imageWidth = imageWidth;
        // The frame keeps its 9:16 shape by integer arithmetic: a width of 720 gives 1280, and
        // 1000 gives 1777 because the remainder is dropped.
        this.imageHeight = imageWidth * 16 / 9;
        this.totalCount = totalCount;
        this.listener = listener;
    }

    public void setItems(List<ImageItem> items) {
        // Only swaps the reference; the caller sends its own notify call, since nothing here
        // redraws the list.
        this.items = items;
    }

    /**
     * Redraws both the old and the new page with the selection payload, so only their alpha
     * changes; positions at or past the end of the current list are skipped, as after the list has
     * shrunk.
     */
    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        if (old != -1 && old < items.size()) {
            notifyItemChanged(old, PAYLOAD_SELECTION);
        }
        if (position < items.size()) {
            notifyItemChanged(position, PAYLOAD_SELECTION);
        }
    }

    /**
     * Leaves every page dimmed, because no position matches -1; the previously bright page is
     * redrawn with the payload.
     */
    public void clearSelection() {
        if (selectedPosition != -1) {
            int old = selectedPosition;
            selectedPosition = -1;
            if (old < items.size()) {
                notifyItemChanged(old, PAYLOAD_SELECTION);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An ImageItem with null MbData is an ad page; every other item is a template page.
        return items.get(position).getMbData() == null ? TYPE_AD : TYPE_TEMPLATE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return new AdHolder(LayoutInflater.from(activity).inflate(R.layout.item_detail_ad, parent, false));
        }
        return new ItemHolder(LayoutInflater.from(activity).inflate(R.layout.item_image_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // RecyclerView passes an empty payload list for a full bind; the only payload this adapter
        // sends is PAYLOAD_SELECTION, so here just the alpha is reset and no image is reloaded.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.itemView.setAlpha(position == selectedPosition ? 1f : 0.6f);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageItem item = items.get(position);
        // The tip is set before the type split because both holder kinds carry one; with
        // totalCount 20, position 19 gets the bottom line and every other page the scroll-up hint.
        setScrollTip(holder instanceof ItemHolder ? ((ItemHolder) holder).scrollUpText : ((AdHolder) holder).tipText, position);
        if (holder instanceof AdHolder) {
            AdHolder adHolder = (AdHolder) holder;
            View adView = item.getAdView();
            // An ad view can have only one parent, so it is detached from any old parent first.
            if (adView != null) {
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                // Drops the ad that this recycled holder showed for an earlier page before the
                // current one is added.
                adHolder.adContainer.removeAllViews();
                adHolder.adContainer.addView(adView);
            }
            return;
        }
        ItemHolder itemHolder = (ItemHolder) holder;
        MbData mbData = item.getMbData();
        // Set on every full bind because holders are recycled between selected and unselected
        // pages.
        itemHolder.itemView.setAlpha(position == selectedPosition ? 1f : 0.6f);

        ViewGroup.LayoutParams params = itemHolder.imageFrame.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        itemHolder.imageFrame.setLayoutParams(params);
        // Background, person and foreground go into the same sized frame in that order, and each
        // layer picks its own source through loadLayer.
        loadLayer(itemHolder.image, mbData.getUrl(), mbData.getSrc());
        loadLayer(itemHolder.peopleImage, mbData.getPeopleUrl(), mbData.getPeopleSrc());
        loadLayer(itemHolder.foregroundImage, mbData.getForegroundUrl(), mbData.getForegroundSrc());

        // 未解锁的vip模板显示vip标记
        itemHolder.vipBadge.setVisibility(mbData.isVip() && !AdUtils.isAccessible(mbData) ? View.VISIBLE : View.GONE);
        // The icon shows the collect flag as of this bind; a click does not change it here, so it
        // updates when the page is bound again.
        itemHolder.collectButton.setImageResource("1".equals(mbData.getCollect()) ? R.mipmap.icon_collect : R.mipmap.icon_collect_none);

        itemHolder.makeUpButton.setOnClickListener(v -> {
            if (BaseActivity.isFastClick()) {
                return;
            }
            // The position is read at click time, not captured at bind, so the listener gets the
            // page's current index in the adapter.
            listener.onItemClick(itemHolder.getAdapterPosition());
        });
        itemHolder.collectButton.setOnClickListener(v -> {
            if (BaseActivity.isFastClick()) {
                return;
            }
            // 收藏状态写入数据库, the activity reads it back by the name stored under "ab_name"
            AlbumTemplateData.setCollect(mbData.getName(), !"1".equals(mbData.getCollect()));
            // The name is stored before the event is posted because the activity looks it up while
            // handling event 1.
            PreferenceUtil.put("ab_name", mbData.getName());
            ((BaseActivity) activity).postEventBus(1);
        });
    }

    /**
     * A remote address wins over a local resource id; with neither the layer is cleared, since
     * holders are recycled.
     */
    private void loadLayer(ImageView view, String url, int src) {
        // An empty string counts as no address, so the local resource id is tried next; a src of 0
        // means no resource.
        if (url != null && !url.equals("")) {
            Glide.with(activity).load(url).into(view);
        } else if (src != 0) {
            Glide.with(activity).load(src).into(view);
        } else {
            Glide.with(activity).clear(view);
            view.setImageDrawable(null);
        }
    }

    /**
     * The arrow is removed on the last page and put back on every other one, because a recycled
     * tip view may have shown either state.
     */
    private void setScrollTip(TextView tipText, int position) {
        if (position == totalCount - 1) {
            tipText.setText(activity.getString(R.string.bottom_line));
            tipText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        } else {
            tipText.setText(activity.getString(R.string.scroll_up));
            tipText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null,
                    ResourcesCompat.getDrawable(activity.getResources(), R.mipmap.icon_scroll_up, activity.getTheme()));
        }
    }

    /**
     * Views of a template page, looked up once per holder; imageFrame is resized on each bind and
     * holds the three layers.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        ViewGroup imageFrame;
        ImageView image;
        ImageView peopleImage;
        ImageView foregroundImage;
        View vipBadge;
        ImageView collectButton;
        TextView makeUpButton;
        TextView scrollUpText;

        ItemHolder(View itemView) {
            super(itemView);
            imageFrame = itemView.findViewById(R.id.csl_image);
            image = itemView.findViewById(R.id.iv_image);
            peopleImage = itemView.findViewById(R.id.iv_people);
            foregroundImage = itemView.findViewById(R.id.iv_foreground);
            vipBadge = itemView.findViewById(R.id.iv_vip);
            collectButton = itemView.findViewById(R.id.iv_collage);
            makeUpButton = itemView.findViewById(R.id.tv_make_up_identical);
            scrollUpText = itemView.findViewById(R.id.tv_scroll_up);
        }
    }

    /**
     * An ad page: the ad view goes into adContainer, and tipText shows the same scroll tip as
     * template pages.
     */
    static class AdHolder extends RecyclerView.ViewHolder {
        ViewGroup adContainer;
        TextView tipText;

        AdHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.video_container);
            tipText = itemView.findViewById(R.id.tv_scroll_up_draw);
        }
    }
}
