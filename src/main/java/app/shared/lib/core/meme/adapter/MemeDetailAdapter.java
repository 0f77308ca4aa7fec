/*
 * Binds a list of MemeTestItem to two kinds of full-page rows: an item without a normal video
 * becomes an ad page holding its draw ad view, and any other item becomes a meme page. Each share
 * tap first passes a fast-click guard. The meme is shared at once when it is free or already
 * unlocked; otherwise the reward dialog opens, and only a completed reward saves the unlock time,
 * refreshes the row and shares. Sharing passes the url, a GIF flag and the name to the caller's
 * OnShareListener.
 */
package app.shared.lib.core.meme.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.meme.bean.MemeData;
import com.vr9.cv62.tvl.meme.bean.MemeTestItem;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import album.helper.data.local.template.store.RewardListener;
import app.dialog2.DialogUtil;
import app.shared.lib.core.meme.listener.OnShareListener;

import java.util.List;

/**
 * 表情包竖向翻页列表: one page per meme (its image, animated when it is a GIF, and its name) with
 * two share buttons, WeChat friend (0) and Moments (1), or a native ad page. A VIP meme that is
 * not unlocked is shared only after the reward video; the unlock time then keeps it free for
 * four hours (AdUtils.isAccessible).
 */
public class MemeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_MEME = 0;
    private static final int TYPE_AD = 1;

    private final Activity activity;
    private List<MemeTestItem> items;
    private final OnShareListener listener;

    public MemeDetailAdapter(Activity activity, List<MemeTestItem> items, OnShareListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    /**
     * This only replaces the list; the caller must notify the adapter for the rows to change.
     */
    public void setItems(List<MemeTestItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on whether getNormalVideo is null, so onBindViewHolder can
        // pick the holder by its class.
        return items.get(position).getNormalVideo() == null ? TYPE_AD : TYPE_MEME;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return new AdHolder(LayoutInflater.from(activity).inflate(R.layout.item_detail_ad, parent, false));
        }
        return new MemeHolder(LayoutInflater.from(activity).inflate(R.layout.item_meme_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MemeTestItem item = items.get(position);
        if (holder instanceof AdHolder) {
            AdHolder adHolder = (AdHolder) holder;
            View adView = item.getDrawAdView();
            // An ad view can have only one parent, so it is detached from any old parent first.
            if (adView != null) {
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                // The container is cleared first, so a recycled holder never shows two ads; with
                // no ad view, the container keeps what it already held.
                adHolder.adContainer.removeAllViews();
                adHolder.adContainer.addView(adView);
            }
            return;
        }
        MemeHolder memeHolder = (MemeHolder) holder;
        MemeData memeData = item.getNormalVideo();
        memeHolder.nameText.setText(memeData.getName());
        // Glide plays a GIF by itself when the address holds one
        Glide.with(activity).load(memeData.getUrl()).into(memeHolder.image);
        // The badge is rechecked on each bind, so the notifyItemChanged after an unlock rebinds
        // the row and hides it.
        memeHolder.vipBadge.setVisibility(memeData.isVip() && !AdUtils.isAccessible(memeData) ? View.VISIBLE : View.GONE);
        // The listeners are set again on every bind, so a recycled holder always shares the meme
        // it now shows.
        memeHolder.weixinShare.setOnClickListener(v -> onShareClick(memeHolder, memeData, 0));
        memeHolder.momentsShare.setOnClickListener(v -> onShareClick(memeHolder, memeData, 1));
    }

    private void onShareClick(MemeHolder holder, MemeData memeData, int platform) {
        // A repeated tap within BaseActivity's fast-click window is ignored.
        if (BaseActivity.isFastClick()) {
            return;
        }
        if (!memeData.isVip() || AdUtils.isAccessible(memeData)) {
            share(memeData, platform);
            return;
        }
        // vip表情包: 看完激励视频后记录解锁时间再分享
        String adJson = CommonUtil.buildVideoAdJson(CommonUtil.selectAdValue(PreferenceUtil.getBoolean("changeAd", false) ? "AD_SLOT_ID_1" : "AD_SLOT_ID_2",
                "AD_SLOT_ID_3", "AD_SLOT_ID_4", "AD_SLOT_ID_5"));
        // The cast requires the adapter's activity to be a BaseActivity. The "changeAd"
        // preference, read above, chose which of the first two slot ids went into the ad JSON.
        DialogUtil.showFreeUseDialog((BaseActivity) activity, adJson, new RewardListener() {
            @Override
            public void onRewardSuccessShow() {
                // The time is saved before notifyItemChanged, so the rebind sees the meme as
                // unlocked.
                memeData.setTime(System.currentTimeMillis());
                memeData.save();
                notifyItemChanged(holder.getAdapterPosition());
                share(memeData, platform);
            }

            // Closing the dialog without the reward neither shares nor records anything.
            @Override
            public void onCancel() {
            }
        }, 0);
    }

    private void share(MemeData memeData, int platform) {
        String url = memeData.getUrl();
        // The GIF test ignores case, so "a.GIF" counts as a GIF. A url with a query after the
        // extension does not count.
        listener.onShare(platform, url, url.toLowerCase().endsWith(".gif"), memeData.getName());
    }

    /**
     * Holds the views of a meme page, looked up once per holder.
     */
    static class MemeHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView nameText;
        View vipBadge;
        TextView weixinShare;
        TextView momentsShare;

        MemeHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            nameText = itemView.findViewById(R.id.tv_name);
            vipBadge = itemView.findViewById(R.id.iv_vip);
            weixinShare = itemView.findViewById(R.id.tv_weixin_share);
            // momentsShare uses the tv_weixin_friend_share view, which is the button that sends
            // platform 1.
            momentsShare = itemView.findViewById(R.id.tv_weixin_friend_share);
        }
    }

    /**
     * Wraps the container that onBindViewHolder moves the item's ad view into.
     */
    static class AdHolder extends RecyclerView.ViewHolder {
        ViewGroup adContainer;

        AdHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.video_container);
        }
    }
}
