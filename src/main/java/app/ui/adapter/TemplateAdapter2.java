/*
 * Shows face templates as a list with a title, image, selection mark and lock icon, and on a tap
 * tells the hosting FaceActivity which template to use, first asking for a rewarded video for
 * locked vip templates. imageIds, titles and beans are read by the same index, while lockedFlags
 * is written at bind time and read on click. selectTemplate reloads beans from the LitePal
 * database and moves the selection, redrawing every row.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.FaceActivity;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.PlayBean;
import com.vr9.cv62.tvl.utils.CommonUtil;

import app.dialog2.DialogUtil;
import album.helper.data.local.template.store.RewardListener;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class TemplateAdapter2 extends RecyclerView.Adapter {

    /**
     * The size of this list is the item count; titles and beans need an entry for every index.
     */
    private List<Integer> imageIds = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private List<PlayBean> beans = new ArrayList<>();

    private Context context;
    /**
     * One flag per image, pre-filled in the constructor so that binding can set it by index.
     */
    private List<Boolean> lockedFlags = new ArrayList<>();
    /**
     * Index of the highlighted template; a tap on it is ignored.
     */
    private int selectedPos = 0;

    public TemplateAdapter2(Context context, int selectedPos, List<Integer> imageIds, List<String> titles, List<PlayBean> beans) {
        this.context = context;
        this.selectedPos = selectedPos;
        this.imageIds = imageIds;
        this.titles = titles;
        this.beans = beans;

        for (int i = 0; i < imageIds.size(); i++) {
            lockedFlags.add(false);
        }
    }

    @Override
    public int getItemCount() {
        return imageIds.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TemplateViewHolder templateViewHolder = (TemplateViewHolder) holder;

        //看广告的时候不加密
        if (!CommonUtil.isProUser() && beans.get(position).isVip()) {
            // Vip templates lock for non-pro users once more than 4 * 60 * 1000 = 240000 ms have
            // passed since the bean's time; a time stored two minutes ago keeps the row open.
            if ((System.currentTimeMillis() - beans.get(position).getTime()) > 4 * 60 * 1000) {
                //已经加密
                lockedFlags.set(position, true);
            } else {
                //未加密
                lockedFlags.set(position, false);
            }
        } else {
            lockedFlags.set(position, false);
        }
        // The icon follows the flag just computed, which the click handler then reads.
        if (lockedFlags.get(position)) {
            templateViewHolder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            templateViewHolder.lockIcon.setVisibility(View.INVISIBLE);
        }

        templateViewHolder.colorImage.setImageResource(imageIds.get(position));
        templateViewHolder.titleText.setText(titles.get(position));

        // The selected row gets the highlight text colour and the mark; the others get the plain
        // colour.
        if (position == selectedPos) {
            templateViewHolder.titleText.setTextColor(0xFF98A2FF);
            templateViewHolder.selectMark.setVisibility(View.VISIBLE);
        } else {
            templateViewHolder.titleText.setTextColor(0xFF9098A2);
            templateViewHolder.selectMark.setVisibility(View.INVISIBLE);
        }

        templateViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignores taps on the row already selected, including locked ones.
                if (position == selectedPos) return;

                if (context instanceof FaceActivity) {

                    if (lockedFlags.get(position)) {
                        String appid = "";
                        // changeFacePos, default 1, picks one of six ad id groups, and in each
                        // group the changeAd preference chooses between the first two ids; outside
                        // 1 to 6 none of the branches runs.
                        int changeFacePos = PreferenceUtil.getInt("changeFacePos", 1);

                        if (changeFacePos == 1) {
                            String posId = PreferenceUtil.getBoolean("changeAd", false) ? "YOUR_FACE1_AD_ID_1" : "YOUR_FACE1_AD_ID_2";
                            appid = CommonUtil.selectAdValue(posId, "YOUR_FACE1_AD_ID_3", "YOUR_FACE1_AD_ID_4", "YOUR_FACE1_AD_ID_5");
                        } else if (changeFacePos == 2) {
                            String posId = PreferenceUtil.getBoolean("changeAd", false) ? "YOUR_FACE2_AD_ID_1" : "YOUR_FACE2_AD_ID_2";
                            appid = CommonUtil.selectAdValue(posId, "YOUR_FACE2_AD_ID_3", "YOUR_FACE2_AD_ID_4", "YOUR_FACE2_AD_ID_5");
                        } else if (changeFacePos == 3) {
                            String posId = PreferenceUtil.getBoolean("changeAd", false) ? "YOUR_FACE3_AD_ID_1" : "YOUR_FACE3_AD_ID_2";
                            appid = CommonUtil.selectAdValue(posId, "YOUR_FACE3_AD_ID_3", "YOUR_FACE3_AD_ID_4", "YOUR_FACE3_AD_ID_5");
                        } else if (changeFacePos == 4) {
                            String posId = PreferenceUtil.getBoolean("changeAd", false) ? "YOUR_FACE4_AD_ID_1" : "YOUR_FACE4_AD_ID_2";
                            appid = CommonUtil.selectAdValue(posId, "YOUR_FACE4_AD_ID_3", "YOUR_FACE4_AD_ID_4", "YOUR_FACE4_AD_ID_5");
                        } else if (changeFacePos == 5) {
                            String posId = PreferenceUtil.getBoolean("changeAd", false) ? "YOUR_FACE5_AD_ID_1" : "YOUR_FACE5_AD_ID_2";
                            appid = CommonUtil.selectAdValue(posId, "YOUR_FACE5_AD_ID_3", "YOUR_FACE5_AD_ID_4", "YOUR_FACE5_AD_ID_5");
                        } else if (changeFacePos == 6) {
                            String posId = PreferenceUtil.getBoolean("changeAd", false) ? "YOUR_FACE6_AD_ID_1" : "YOUR_FACE6_AD_ID_2";
                            appid = CommonUtil.selectAdValue(posId, "YOUR_FACE6_AD_ID_3", "YOUR_FACE6_AD_ID_4", "YOUR_FACE6_AD_ID_5");
                        }


                        // The reward callback stores the current time under this bean's name and
                        // then selects the face; the in-memory bean keeps its old time until
                        // selectTemplate reloads the list.
                        DialogUtil.showFreeUseDialog(((BaseActivity) context), CommonUtil.buildVideoAdJson(appid), new RewardListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onRewardSuccessShow() {
                                // A fresh bean carrying only the time; updateAll writes it into
                                // every row whose name matches.
                                PlayBean bean = new PlayBean();
                                bean.setTime(System.currentTimeMillis());
                                bean.updateAll("name = ?", beans.get(position).getName());
                                ((FaceActivity) context).selectFace(position);
                            }
                        }, 3);
                    } else {
                        ((FaceActivity) context).selectFace(position);
                    }
                }
            }
        });

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_play_mb, parent, false);
        return new TemplateViewHolder(view);
    }

    public class TemplateViewHolder extends RecyclerView.ViewHolder {

        public TemplateViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.tv_name);
            selectMark = itemView.findViewById(R.id.iv_background_select);
            colorImage = itemView.findViewById(R.id.iv_background_color);
            itemLayout = itemView.findViewById(R.id.cl_all);
            lockIcon = itemView.findViewById(R.id.iv_suo);
        }

        private TextView titleText;
        private ImageView selectMark;
        private ImageView colorImage;
        private ConstraintLayout itemLayout;
        private ImageView lockIcon;
    }


    /**
     * Re-queries all beans of the first bean's class, so times stored after a reward are seen at
     * the next bind; binding reads beans by index, so the query result has to line up with
     * imageIds.
     */
    public void selectTemplate(int selectedPos) {

        // An empty list has no class to query by, so it is kept as it is.
        if (beans.size() > 0) {
            beans = LitePal.where("classes = ? ", beans.get(0).getClasses()).find(PlayBean.class);
        }

        this.selectedPos = selectedPos;
        notifyDataSetChanged();

    }
}
