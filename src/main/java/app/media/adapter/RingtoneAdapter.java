/*
 * Shows a list of ringtone names in a RecyclerView, highlights the one chosen for playback and
 * marks the one stored as the current ringtone. A tap on a row streams BASE_URL plus the name
 * through MediaUtil, either at once or from a DialogUtil dialog callback. A tap on the ring button
 * requests storage permission and records the name under the "mp3" preference. Selection lives in
 * selectedName and the static selectedPosition; after each change the old and new rows are
 * refreshed with a payload so the partial onBindViewHolder repaints their highlight. MediaUtil's
 * static listeners, bound on each tap, reset the play icon when playback completes, switches or is
 * released.
 */
package app.media.adapter;

import android.Manifest;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.ringtones.RingtoneActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import app.dialog2.DialogUtil;
import app.dialog2.PermissionHelper;
import app.media.catalog.MediaUtil;
import shared.ringtone.core.module.support.permission.RingtonePermission;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * 铃声adapter
 */
public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneAdapter.RingtoneViewHolder> {

    /**
     * Backing list; the constructor and setItems replace it with the caller's list reference, so
     * later changes to that list need a notify call before they show.
     */
    public List<String> items = new ArrayList<>();
    public Context context;
    /**
     * Name of the row chosen for playback, compared against each row's displayed text; empty means
     * no row is highlighted, and rows sharing one name all highlight together.
     */
    public String selectedName = "";
    /**
     * Read once when the class is initialised, so App.appContext must already be set; the item
     * name is appended with no separator added, as in BASE_URL + "a.mp3".
     */
    public final static String BASE_URL = App.appContext.getString(R.string.ringtone_server);
    public static final String DIRECT_PLAY_PATH = "首页-直接播放/";

    public RingtoneAdapter(List<String> items, Context context) {
        this.items = items;
        this.context = context;
    }


    @NonNull
    @Override
    public RingtoneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mp3, parent, false);

        return new RingtoneViewHolder(view);
    }

    /**
     * Full bind: looks up views, sets the name, highlight, ringtone label and duration, and
     * installs both click listeners; the payload overload falls back to this when no payload is
     * given.
     */
    @Override
    public void onBindViewHolder(@NonNull RingtoneViewHolder holder, int position) {
        Log.e("asffwwas", "8");

        // View references are looked up on every bind rather than in the holder's constructor,
        // which stores nothing.
        holder.nameText = holder.itemView.findViewById(R.id.tv_name);
        holder.timeTwoText = holder.itemView.findViewById(R.id.tv_time_two);
        holder.timeText = holder.itemView.findViewById(R.id.tv_time);
        holder.playIcon = holder.itemView.findViewById(R.id.iv_player);
        holder.headphoneIcon = holder.itemView.findViewById(R.id.iv_headphones);
        holder.rootLayout = holder.itemView.findViewById(R.id.rtl_default);
        holder.ringtoneButton = holder.itemView.findViewById(R.id.tv_setRingtone);
        holder.spaceView = holder.itemView.findViewById(R.id.tv_space);
        // Only the last row shows the tv_space view; every other row hides it explicitly.
        if (position == items.size() - 1) {
            holder.spaceView.setVisibility(View.VISIBLE);
        } else {
            holder.spaceView.setVisibility(View.GONE);
        }
        String name = items.get(position);
        holder.nameText.setText(name);
        //时间字体的颜色和字重
        holder.timeTwoText.setTextColor(context.getResources().getColor(R.color.color_ffffff_100));
        holder.timeText.setTextColor(context.getResources().getColor(R.color.color_cccccc_100));
        holder.timeTwoText.setTypeface(Typeface.DEFAULT_BOLD);
        holder.timeText.setTypeface(Typeface.DEFAULT);

        // 高亮选中项
        if (selectedName.equals(holder.nameText.getText().toString())) {
            if (MediaUtil.paused) {
                holder.playIcon.setImageResource(R.mipmap.icon_player_off);
            } else {
                holder.playIcon.setImageResource(R.mipmap.icon_player_on);
            }
            holder.nameText.setTypeface(Typeface.DEFAULT_BOLD);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_ffffff_100));
            holder.timeTwoText.setVisibility(View.VISIBLE);
            holder.timeText.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.headphoneIcon.setVisibility(View.GONE);
            holder.rootLayout.setBackgroundResource(R.mipmap.background_palying);
            holder.ringtoneButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, context.getResources().getDrawable(R.mipmap.icon_set_ringtone_white), null, null);
            holder.ringtoneButton.setTextColor(context.getResources().getColor(R.color.color_ffffff_100));
        } else {
            holder.nameText.setTypeface(Typeface.DEFAULT);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_1e1e21_100));
            holder.timeTwoText.setVisibility(View.GONE);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.playIcon.setVisibility(View.GONE);
            holder.headphoneIcon.setVisibility(View.VISIBLE);
            holder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff_0));
            holder.ringtoneButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, context.getResources().getDrawable(R.mipmap.icon_set_ringtone), null, null);
            holder.ringtoneButton.setTextColor(context.getResources().getColor(R.color.color_8253f1_100));
        }

        // The label follows the name stored under "mp3": any row matching that stored name reads
        // as already set, the rest offer to set it.
        if ((PreferenceUtil.getString("mp3", "").equals(items.get(holder.getAdapterPosition())))) {
            holder.ringtoneButton.setText("已设为铃声");
        } else {
            holder.ringtoneButton.setText("设为铃声");
        }

        holder.rootLayout.setOnClickListener(view -> {

            // 防止快速点击
            if (BaseActivity.isFastClick()) {
                return;
            }

            // getAdapterPosition can be -1 when the row has no position, or stale after setItems
            // shrinks the list; both cases end the click here instead of indexing out of range.
            if (holder.getAdapterPosition() >= items.size() || holder.getAdapterPosition() < 0) {
                return;
            }

            // When shouldSkipAd returns true playback starts at once; otherwise the current sound
            // is paused and the VIP dialog's first callback runs the same play steps.
            boolean adShow = AdUtils.shouldSkipAd();
            if (adShow) {
                // selectedName must change before the notify calls so the payload rebind paints
                // the new row highlighted and the old one plain.
                selectedName = items.get(holder.getAdapterPosition());

                // Listeners are bound before play so events from this playback reset this row's
                // icon.
                bindPlayerCallbacks(holder.playIcon, holder.getAdapterPosition());
                MediaUtil.play(BASE_URL + selectedName);
                // 更新选中项UI状态
                if (MediaUtil.paused) {
                    holder.playIcon.setImageResource(R.mipmap.icon_player_off);
                } else {
                    holder.playIcon.setImageResource(R.mipmap.icon_player_on);
                }
                // Order matters: refresh the new row, then the previous selectedPosition, then
                // store the new index. Tapping row 3 while row 1 is selected repaints rows 3 and 1
                // and leaves selectedPosition at 3. Because selectedPosition starts at 0, the
                // first tap also repaints row 0.
                notifyItemChanged(holder.getAdapterPosition(), 1);
                notifyItemChanged(selectedPosition, 1);
                selectedPosition = holder.getAdapterPosition();
            } else {
                MediaUtil.pause();

                DialogUtil.showFreeUseVipDialog(true, (BaseActivity) context, (adListener) -> {

                    // Position is checked again because the list can change while the dialog is
                    // open.
                    if(holder.getAdapterPosition()>=items.size() || holder.getAdapterPosition() < 0){
                       return;
                    }

                    selectedName = items.get(holder.getAdapterPosition());
                    bindPlayerCallbacks(holder.playIcon, holder.getAdapterPosition());
                    MediaUtil.play(BASE_URL + selectedName);
                    // 更新选中项UI状态
                    if (MediaUtil.paused) {
                        holder.playIcon.setImageResource(R.mipmap.icon_player_off);
                    } else {
                        holder.playIcon.setImageResource(R.mipmap.icon_player_on);
                    }
                    notifyItemChanged(holder.getAdapterPosition(), 1);
                    notifyItemChanged(selectedPosition, 1);
                    selectedPosition = holder.getAdapterPosition();
                }, () -> {
                    // The second callback only repaints the tapped row and the previously selected
                    // row, leaving selectedName unchanged.
                    notifyItemChanged(holder.getAdapterPosition(), 1);
                    notifyItemChanged(selectedPosition, 1);
                }, holder.getAdapterPosition());
            }
        });

        holder.ringtoneButton.setOnClickListener(view -> {
            // 防止快速点击
            if (BaseActivity.isFastClick()) {
                return;
            }

            if (holder.getAdapterPosition() >= items.size() || holder.getAdapterPosition() < 0) {
                return;
            }

            // Setting a ringtone needs the write-settings permission first. Without it the user
            // gets the explanation dialog, and once either dialog button has stored "sysFirst2"
            // only a toast is shown.
            boolean canWrite = RingtonePermission.getInstance().canWriteSettings(context);
            if (canWrite) {
                boolean adShow = AdUtils.shouldSkipAd();
                if (adShow) {

                    // Here the name is saved under "mp3" right after the storage request, then
                    // every row is rebound so the old and new labels both change.
                    MediaUtil.requestStoragePermission((BaseActivity) context, BASE_URL + items.get(holder.getAdapterPosition()), items.get(holder.getAdapterPosition()));
                    //设为铃声接口
                    PreferenceUtil.put("mp3", items.get(holder.getAdapterPosition()));
                    notifyDataSetChanged();

                } else {
                    MediaUtil.pause();

                    DialogUtil.showFreeUseVipDialog(false, (BaseActivity) context, (adListener) -> {

                        if(holder.getAdapterPosition()>=items.size() || holder.getAdapterPosition() < 0){
                            return;
                        }

                        MediaUtil.requestStoragePermission((BaseActivity) context, BASE_URL + items.get(holder.getAdapterPosition()), items.get(holder.getAdapterPosition()));
                        // In the dialog path the name is stored only if both storage permissions
                        // are already granted when the callback runs.
                        if (PermissionHelper.hasPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
                            PreferenceUtil.put("mp3", items.get(holder.getAdapterPosition()));
                            notifyDataSetChanged();
                        }
                    }, () -> {
                        // The second callback rebinds every row without storing anything.
                        notifyDataSetChanged();
                    }, holder.getAdapterPosition());
                }
            } else if (PreferenceUtil.getBoolean("sysFirst2", false)) {
                CommonUtil.showToast(context, "请到系统修复设置设置允许");
            } else {
                showPermissionDialog();
            }
        });
        // ringtoneDurations is indexed by adapter position, so it must hold an entry for every
        // item, in the same order as items.
        holder.timeText.setText(RingtoneActivity.ringtoneDurations[holder.getAdapterPosition()]);
        holder.timeTwoText.setText(RingtoneActivity.ringtoneDurations[holder.getAdapterPosition()]);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Swaps in the caller's list without copying it and rebinds everything; selectedName and
     * selectedPosition are left as they were.
     */
    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Holder fields are assigned in onBindViewHolder; the constructor keeps only the item view.
     */
    public class RingtoneViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView timeText, spaceView;
        public TextView timeTwoText;
        public TextView ringtoneButton;
        public RelativeLayout rootLayout;
        public ImageView playIcon;
        public ImageView headphoneIcon;
        public FrameLayout frameContainer;
        public RelativeLayout leftLayout, rightLayout;

        public RingtoneViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Static, so the last selected index is shared by every RingtoneAdapter instance and outlives
     * any one adapter.
     */
    public static int selectedPosition = 0;

    //载荷item
    @Override
    public void onBindViewHolder(@NonNull RingtoneViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.nameText = holder.itemView.findViewById(R.id.tv_name);
            holder.timeTwoText = holder.itemView.findViewById(R.id.tv_time_two);
            holder.timeText = holder.itemView.findViewById(R.id.tv_time);
            holder.playIcon = holder.itemView.findViewById(R.id.iv_player);
            holder.headphoneIcon = holder.itemView.findViewById(R.id.iv_headphones);
            holder.rootLayout = holder.itemView.findViewById(R.id.rtl_default);
            holder.ringtoneButton = holder.itemView.findViewById(R.id.tv_setRingtone);
            // 高亮选中项
            if (selectedName.equals(holder.nameText.getText().toString())) {
                holder.nameText.setTypeface(Typeface.DEFAULT_BOLD);
                holder.nameText.setTextColor(context.getResources().getColor(R.color.color_ffffff_100));
                holder.timeTwoText.setVisibility(View.VISIBLE);
                holder.timeText.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.headphoneIcon.setVisibility(View.GONE);
                holder.rootLayout.setBackgroundResource(R.mipmap.background_palying);
                holder.ringtoneButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, context.getResources().getDrawable(R.mipmap.icon_set_ringtone_white), null, null);
                holder.ringtoneButton.setTextColor(context.getResources().getColor(R.color.color_ffffff_100));
            } else {
                holder.nameText.setTypeface(Typeface.DEFAULT);
                holder.nameText.setTextColor(context.getResources().getColor(R.color.color_1e1e21_100));
                holder.timeTwoText.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.VISIBLE);
                holder.playIcon.setVisibility(View.GONE);
                holder.headphoneIcon.setVisibility(View.VISIBLE);
                holder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff_0));
                holder.ringtoneButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, context.getResources().getDrawable(R.mipmap.icon_set_ringtone), null, null);
                holder.ringtoneButton.setTextColor(context.getResources().getColor(R.color.color_8253f1_100));
            }
            if ((PreferenceUtil.getString("mp3", "").equals(items.get(holder.getAdapterPosition())))) {
                holder.ringtoneButton.setText("已设为铃声");


            } else {
                holder.ringtoneButton.setText("设为铃声");
            }
            holder.timeText.setText(RingtoneActivity.ringtoneDurations[holder.getAdapterPosition()]);
            holder.timeTwoText.setText(RingtoneActivity.ringtoneDurations[holder.getAdapterPosition()]);
        }
    }

    //系统设置权限 跳转 弹窗
    private void showPermissionDialog() {
        AnyLayer.with(context)
                .contentView(R.layout.dialog_permission_tip)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(context, R.color.cl_90000))
                .bindData(layer -> ((TextView) layer.getView(R.id.tvContent)).setText("修改系统设置权限：用于修改设置来电铃声,设置震动状态！"))
                .onClick(R.id.tvAllow, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        PreferenceUtil.put("sysFirst2", true);
                        PreferenceUtil.put("banAd", true);
                        //修改系统设置权限
                        RingtonePermission.getInstance().requestWriteSettings((RingtoneActivity) context);
                        anyLayer.dismiss();
                    }
                })
                .onClick(R.id.tvDeny, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        PreferenceUtil.put("sysFirst2", true);
                        anyLayer.dismiss();
                    }
                })
                .show();
    }

    //停止播放监听器
    private void bindPlayerCallbacks(ImageView playIcon, int position) {
        // Completion, a switch to another URL and a release all end this row's playback the same
        // way: paused icon plus a payload refresh.
        MediaUtil.onCompletionListener = (url) -> {
            playIcon.setImageResource(R.mipmap.icon_player_off);
            notifyItemChanged(position, 1);
        };
        MediaUtil.onSwitchListener = (oldUrl, newUrl) -> {
            playIcon.setImageResource(R.mipmap.icon_player_off);
            notifyItemChanged(position, 1);
        };
        MediaUtil.onReleaseListener = () -> {
            playIcon.setImageResource(R.mipmap.icon_player_off);
            notifyItemChanged(position, 1);

        };
    }

    //每个位置单独作为一种ViewHolder类型
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
