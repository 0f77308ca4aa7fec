/*
 * Binds a list of TemplateData to thumbnail cells. Each cell shows the small image, a selection
 * border at selectedPosition, and a lock icon for VIP templates that AdUtils does not report as
 * accessible. Tapping a cell inside a TemplateActivity either applies the template at once or,
 * when it is locked, opens a reward-ad dialog; a successful reward records a time for the template
 * and then applies it. Binding, the click handlers, updateSelection and clearSelection all share
 * selectedPosition.
 */
package app.template.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.TemplateActivity;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.TemplateData;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import album.helper.data.local.template.store.RewardListener;
import app.dialog2.DialogUtil;
import app.album.editor.template.data.util.TemplateStore;

import java.util.List;

/**
 * @Description : 背景模板下拉列表
 */
public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<TemplateData> templates;
    /**
     * -1 means nothing is selected; clearSelection resets the field to it.
     */
    public int selectedPosition = -1;
    /**
     * Shared by every cell, so two taps less than 500 ms apart are treated as one, even when they
     * land on different cells.
     */
    public long lastClickTime;

    public BackgroundAdapter(Context context, List<TemplateData> templates) {
        this.context = context;
        this.templates = templates;
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // An empty payload list means a full bind. Any payload, such as the 102 that
        // clearSelection sends, refreshes only the border and leaves the image untouched.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (position == selectedPosition) {
                ((BackgroundHolder) holder).selectBorder.setVisibility(View.VISIBLE);
            } else {
                ((BackgroundHolder) holder).selectBorder.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BackgroundHolder holder1 = (BackgroundHolder) holder;
        // A recycled holder may still show another item's animated layers, so both are cleared and
        // hidden before each bind.
        holder1.gifSource.clearAnimation();
        holder1.gifSource.setVisibility(View.INVISIBLE);
        holder1.gifForeground.clearAnimation();
        holder1.gifForeground.setVisibility(View.INVISIBLE);
        // A null or empty small URL skips the load, so the image view keeps whatever it last
        // displayed.
        if (templates.get(position).getSmallUrl() != null && !templates.get(position).getSmallUrl().equals("")) {
            com.bumptech.glide.Glide.with(context).load(templates.get(position).getSmallUrl()).into(holder1.colorBackground);
        }
        if (position == selectedPosition) {
            holder1.selectBorder.setVisibility(View.VISIBLE);
        } else {
            holder1.selectBorder.setVisibility(View.INVISIBLE);
        }
        Log.e("sfsa13asf","1");
        Log.e("sfsa13asf","3"+templates.get(position).getTime());
        // Locked means VIP and not accessible; the click handler uses the same test to decide
        // whether the reward dialog opens.
        if (templates.get(position).isVip()&&!AdUtils.isAccessible(templates.get(position))){
            holder1.lockIcon.setVisibility(View.VISIBLE);
        }else {
            holder1.lockIcon.setVisibility(View.GONE);
        }

        // Each bind makes a new listener that captures this position.
        holder1.colorBackground.setOnClickListener(new BackgroundItemClick(this, position));

    }

    /**
     * Reads the outer adapter's fields directly; the adapter reference is used for
     * notifyDataSetChanged and by the reward callback to reach selectedPosition.
     */
    private class BackgroundItemClick implements View.OnClickListener {

        private BackgroundAdapter adapter;
        private int position;

        BackgroundItemClick(BackgroundAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Tapping the cell that is already selected does nothing.
            if (position == selectedPosition) {
                return;
            } else {
                // Example: after a tap accepted at 1000 ms, a tap at 1200 ms is dropped (200 <
                // 500), while a tap at 1600 ms passes and becomes the new lastClickTime.
                if (System.currentTimeMillis() - lastClickTime < 500) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                if (context instanceof TemplateActivity) {
                    if (templates.get(position).isVip()&& !AdUtils.isAccessible(templates.get(position))) {//需要解锁
                        String adJson;
                        // The backgroundAd flag picks between two groups of slot keys, and
                        // changeAd picks which key of that group leads the call to
                        // CommonUtil.selectAdValue.
                        if (PreferenceUtil.getBoolean("backgroundAd",false)) {
                            String ad = PreferenceUtil.getBoolean("changeAd",false)?"AD_SLOT_ID_1":"AD_SLOT_ID_2";
                            adJson = CommonUtil.buildVideoAdJson(CommonUtil.selectAdValue(ad, "AD_SLOT_ID_3","AD_SLOT_ID_4","AD_SLOT_ID_5"));
                        } else {
                            String ad = PreferenceUtil.getBoolean("changeAd",false)?"AD_SLOT_ID_6":"AD_SLOT_ID_7";
                            adJson = CommonUtil.buildVideoAdJson(CommonUtil.selectAdValue(ad, "AD_SLOT_ID_8","AD_SLOT_ID_9","AD_SLOT_ID_10"));
                        }
                        // The callback keeps this click object so it can later apply the same
                        // position; the trailing 9 is passed through unchanged.
                        DialogUtil.showFreeUseDialog((BaseActivity) context, adJson, new BackgroundRewardCallback(this),9);
                    } else {
                        // The selection moves before the full refresh, so the rebind draws the
                        // border on the new cell.
                        selectedPosition = position;
                        adapter.notifyDataSetChanged();
                        // Stores the classes value of the first template in the list, not of the
                        // tapped one.
                        PreferenceUtil.put("myClasses",templates.get(0).getClasses());
                        ((TemplateActivity) context).postEventBus(2);
                        ((TemplateActivity) context).applyTemplate(templates.get(position));
                    }
                }
            }
        }

        private class BackgroundRewardCallback implements RewardListener {

            private BackgroundItemClick itemClick;

            BackgroundRewardCallback(BackgroundItemClick itemClick) {
                this.itemClick = itemClick;
            }

            @Override
            public void onRewardSuccessShow() {
                // Follows the direct-selection steps and adds three more: it records the current
                // time under the template name, saves the position and name to preferences, and
                // posts event 10 after event 2.
                itemClick.adapter.selectedPosition = itemClick.position;
                TemplateStore.setTemplateTime(templates.get(itemClick.position).getName(),System.currentTimeMillis());
                PreferenceUtil.put("myClasses",templates.get(0).getClasses());
                ((TemplateActivity) context).postEventBus(2);
                ((TemplateActivity) context).applyTemplate(templates.get(itemClick.position));
                PreferenceUtil.put("select_position_ad",itemClick.position);
                PreferenceUtil.put("ab_name",templates.get(itemClick.position).getName());
                ((TemplateActivity) context).postEventBus(10);
            }

            /**
             * A cancelled ad leaves the selection and preferences unchanged.
             */
            @Override
            public void onCancel() {
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BackgroundHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cut_mb, parent, false));
    }

    public class BackgroundHolder extends RecyclerView.ViewHolder {
        public ImageView colorBackground;
        public ImageView selectBorder;
        public ImageView lockIcon;
        public ImageView gifSource;
        public ImageView gifForeground;

        public BackgroundHolder(View view) {
            super(view);
            colorBackground = view.findViewById(R.id.iv_background_color);
            selectBorder = view.findViewById(R.id.iv_background_select);
            lockIcon = view.findViewById(R.id.iv_suo);
            gifSource = view.findViewById(R.id.iv_gif_src);
            gifForeground = view.findViewById(R.id.iv_gif_foreground);
        }
    }

    /**
     * Replaces the list and the selection together, then redraws every cell. position should be -1
     * or a valid index in the new list.
     */
    public void updateSelection(List<TemplateData> templates, int position) {
        this.templates = templates;
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        if (selectedPosition != -1) {
            // Only the old cell is refreshed, using a payload. The bind it triggers runs later,
            // when selectedPosition is already -1, so that bind hides the border without reloading
            // the image.
            notifyItemChanged(selectedPosition, 102);
            selectedPosition = -1;
        }

    }

}
