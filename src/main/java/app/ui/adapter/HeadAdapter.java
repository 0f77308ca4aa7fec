/*
 * Shows a row of head sticker images, locks some behind a rewarded video for non-pro users, and
 * hands the chosen image to the hosting HeadActivity as a sticker. headImages and beans are read
 * by the same index: binding works out each row's lock flag from the bean's vip flag and stored
 * time, and the click listener reads that flag to decide between the reward dialog and applying
 * the image. selectedPos, lockedFlags and lastClickTime are shared by every row, and selection
 * changes are redrawn through full or payload refreshes.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.HeadActivity;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.PlayBean;
import com.vr9.cv62.tvl.utils.CommonUtil;

import app.dialog2.DialogUtil;
import album.helper.data.local.template.store.RewardListener;

import java.util.ArrayList;
import java.util.List;

public class HeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Drawable resource ids, one per row; the size of this list is the item count.
     */
    private List<Integer> headImages;
    private String headName;
    /**
     * Read at the same index as headImages for the vip flag, name and unlock time, so it needs an
     * entry for every shown row.
     */
    private List<PlayBean> beans;
    private Context context;
    /**
     * -1 means no row is selected.
     */
    private int selectedPos = -1;
    /**
     * Written during binding and read on click, so a row's lock state is the one computed when it
     * was last bound.
     */
    private List<Boolean> lockedFlags = new ArrayList<>();
    /**
     * Shared by all rows, so the 500 ms debounce also blocks quick taps on different heads.
     */
    private long lastClickTime;

    public HeadAdapter(Context context, List<Integer> headImages, String headName, List<PlayBean> beans) {
        this.context = context;
        this.headImages = headImages;
        this.headName = headName;
        this.beans = beans;

        // Pre-fills one false per bean because List.set in onBindViewHolder needs the index to
        // exist already.
        for (int i = 0; i < beans.size(); i++) {
            lockedFlags.add(false);
        }

    }

    @Override
    public int getItemCount() {
        return headImages.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int p, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, p, payloads);

        // A non-empty payload, as sent by clearSelection, only toggles the selection mark and
        // leaves the image and lock alone.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, p);
        } else {
            if (p == selectedPos) {
                ((HeadViewHolder) holder).selectMark.setVisibility(View.VISIBLE);
            } else {
                ((HeadViewHolder) holder).selectMark.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HeadViewHolder headViewHolder = (HeadViewHolder) holder;

        headViewHolder.image.setImageResource(headImages.get(position));


        //看广告的时候不加密
        if (!CommonUtil.isProUser() && beans.get(position).isVip()) {
            // Locks a vip head once more than 4 * 60 * 1000 = 240000 ms have passed since its
            // stored time; a time saved three minutes ago leaves it open, one saved five minutes
            // ago locks it.
            if ((System.currentTimeMillis() - beans.get(position).getTime()) > 4 * 60 * 1000) {
                //已经加密
                lockedFlags.set(position, true);
            } else {
                //未加密
                lockedFlags.set(position, false);
            }
        } else {
            // Pro users and non-vip heads are never locked.
            lockedFlags.set(position, false);
        }


        if (lockedFlags.get(position)) {
            headViewHolder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            headViewHolder.lockIcon.setVisibility(View.INVISIBLE);
        }

        if (position == selectedPos) {
            headViewHolder.selectMark.setVisibility(View.VISIBLE);
        } else {
            headViewHolder.selectMark.setVisibility(View.INVISIBLE);
        }

        // A new listener per bind captures this position, so the holder always acts on the row it
        // was last bound to.
        headViewHolder.image.setOnClickListener(new HeadClickListener(this, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_head, parent, false);

        return new HeadViewHolder(view);
    }


    /**
     * Replaces the images and the selection together and redraws every row.
     */
    public void updateHeads(List<Integer> headImages, int selectedPos) {
        this.headImages = headImages;
        this.selectedPos = selectedPos;
        notifyDataSetChanged();
    }

    /**
     * The payload bind runs at the next layout, after selectedPos is already -1, so the old row's
     * mark gets hidden; with nothing selected no refresh is sent.
     */
    public void clearSelection() {
        if (selectedPos != -1) {
            notifyItemChanged(selectedPos, 102);
            selectedPos = -1;
        }
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.iv_background_color);
            selectMark = itemView.findViewById(R.id.iv_background_select);
            lockIcon = itemView.findViewById(R.id.iv_suo);
        }

        public ImageView image;
        public ImageView selectMark;
        private ImageView lockIcon;
    }

    /**
     * Handles a tap on one head: debounces, then either opens the reward dialog for a locked row
     * or selects the head and passes it to HeadActivity.
     */
    private class HeadClickListener implements View.OnClickListener {
        private final HeadAdapter adapter;
        private final int position;

        HeadClickListener(HeadAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            if (System.currentTimeMillis() - lastClickTime < 500) {
                return;
            }
            lastClickTime = System.currentTimeMillis();

            // Taps do nothing unless the adapter lives in a HeadActivity, which the casts below
            // rely on.
            if (context instanceof HeadActivity) {

                if (lockedFlags.get(position)) {
                    // The changeAd preference picks between two ad ids before
                    // CommonUtil.selectAdValue chooses the final one.
                    String posId = PreferenceUtil.getBoolean("changeAd", false) ? "YOUR_HEAD_AD_ID_1" : "YOUR_HEAD_AD_ID_2";
                    String appid = CommonUtil.selectAdValue(posId, "YOUR_HEAD_AD_ID_3", "YOUR_HEAD_AD_ID_4", "YOUR_HEAD_AD_ID_5");
                    DialogUtil.showFreeUseDialog(((BaseActivity) context), CommonUtil.buildVideoAdJson(appid), new HeadClickListener.HeadRewardCallback(this), 4);
                } else {
                    // Marks the row and redraws all rows so the previous mark is cleared.
                    selectedPos = position;
                    notifyDataSetChanged();

                    PreferenceUtil.put("headName", headName);
                    ((HeadActivity) context).postEventBus(2);
                    Drawable drawable1 = context.getDrawable(headImages.get(position));
                    if (drawable1 != null) {
                        // Width over height of the drawable, so 300 by 150 gives 2.0; a missing
                        // drawable falls back to 1.0.
                        float w = (float) drawable1.getIntrinsicWidth() / drawable1.getIntrinsicHeight();
                        Log.e("asfas",  (float) drawable1.getIntrinsicWidth() / drawable1.getIntrinsicHeight() + "  w");
                        ((HeadActivity) context).addSticker(headImages.get(position), w);
                    } else {
                        ((HeadActivity) context).addSticker(headImages.get(position), 1.0F);
                    }
                }
            }
        }

        /**
         * Runs after the reward video: stores a fresh unlock time, then applies the head the same
         * way an unlocked tap does.
         */
        private class HeadRewardCallback implements RewardListener {
            private final HeadClickListener listener;
            @Override
            public void onCancel() {
            }
            HeadRewardCallback(HeadClickListener listener) {
                this.listener = listener;
            }
            @Override
            public void onRewardSuccessShow() {
                PlayBean bean = new PlayBean();
                // updateAll writes this time into every stored PlayBean row whose name matches, so
                // later loads see the head as unlocked.
                bean.setTime(System.currentTimeMillis());
                bean.updateAll("name = ?", beans.get(position).getName());

                // Also updates the in-memory bean, since binding reads the time from beans;
                // without it the redraw below would still show the lock.
                beans.get(position).setTime(System.currentTimeMillis());
                selectedPos = position;
                listener.adapter.notifyDataSetChanged();

                PreferenceUtil.put("headName", headName);
                ((HeadActivity) context).postEventBus(2);

                Drawable drawable1 = context.getDrawable(headImages.get(position));
                if (drawable1 != null) {
                    //我需要计算宽高比
                    float w = (float) drawable1.getIntrinsicWidth() / drawable1.getIntrinsicHeight();
                    ((HeadActivity) context).addSticker(headImages.get(position), w);
                } else {
                    ((HeadActivity) context).addSticker(headImages.get(position), 1.0F);
                }
            }
        }
    }
}
