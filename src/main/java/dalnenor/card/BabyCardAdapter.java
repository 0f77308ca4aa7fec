/*
 * Binds BabyListData entries into vertical card rows that show the entry's date, the baby's age on
 * that date, a photo count and one to three photos. The birth date is read from preferences in the
 * constructor and again in loadBirthDate. onBindViewHolder turns each entry's millisecond time
 * into a yyyy-MM-dd string for CommonUtil.daysBetweenDates and AgeCalculator. Holders are reused,
 * so each bind resets every view it touches. Taps on the photo area go to the ItemClickListener
 * with the row position.
 */
package dalnenor.card;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.dalnenor.bean.BabyListData;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;

import album.helper.data.local.template.store.ItemClickListener;
import dalnenor.util.AgeCalculator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BabyCardAdapter extends RecyclerView.Adapter {

    /**
     * Its size drives getItemCount and the last-row check. Each entry needs at least one path,
     * because the first path is always loaded.
     */
    public ArrayList<BabyListData> babyList;

    public ItemClickListener listener;

    /**
     * Keeps this initial value when no babyBirth preference is stored. In that case
     * onBindViewHolder blanks the age text without reading it.
     */
    public String birthDate = "2020-05-20";

    public class CardViewHolder extends RecyclerView.ViewHolder {
        public View firstMarker;
        public View secondMarker;
        public TextView ageText;
        public TextView dateText;
        public TextView countText;
        public ConstraintLayout photoLayout;
        public ImageView photo1;
        public ImageView photo2;
        public ImageView photo3;

        public CardViewHolder(View view) {
            super(view);
            firstMarker = view.findViewById(R.id.v_1);
            secondMarker = view.findViewById(R.id.v_2);
            ageText = view.findViewById(R.id.tv_age);
            dateText = view.findViewById(R.id.tv_date);
            countText = view.findViewById(R.id.tv_num);
            photoLayout = view.findViewById(R.id.cl_photo);
            photo1 = view.findViewById(R.id.iv_1);
            photo2 = view.findViewById(R.id.iv_2);
            photo3 = view.findViewById(R.id.iv_3);
        }
    }




    public Context context;

    public BabyCardAdapter(Context context, ArrayList<BabyListData> babyList, ItemClickListener listener) {
        this.context = context;
        this.babyList = babyList;
        this.listener = listener;
        // A non-empty babyBirth string only acts as a flag. The date itself is rebuilt from the
        // separate year, month and day ints, each defaulting to 0.
        if (!PreferenceUtil.getString("babyBirth", "").equals("")) {
            birthDate = CommonUtil.formatDateString(PreferenceUtil.getInt("year", 0), PreferenceUtil.getInt("month", 0), PreferenceUtil.getInt("day", 0));
        }
    }

    /**
     * 将毫秒时间戳转换为 "yyyy-MM-dd" 格式的 ISO 日期字符串。
     *
     * @param timestampInMillis 毫秒时间戳
     * @return "yyyy-MM-dd" 格式的日期字符串
     */
    public String formatIsoDate(long timestampInMillis) {
        Date date = new Date(timestampInMillis);
        // Uses the default time zone, so a timestamp near midnight can fall on different days in
        // different zones.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    @Override
    public int getItemCount() {
        return babyList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final CardViewHolder cardHolder = (CardViewHolder) holder;
        // Only the first row shows firstMarker; every other row shows secondMarker. INVISIBLE
        // rather than GONE keeps both markers' space, so the rows line up.
        if (position == 0) {
            cardHolder.firstMarker.setVisibility(View.VISIBLE);
            cardHolder.secondMarker.setVisibility(View.INVISIBLE);
        } else {
            cardHolder.firstMarker.setVisibility(View.INVISIBLE);
            cardHolder.secondMarker.setVisibility(View.VISIBLE);
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cardHolder.photoLayout.getLayoutParams();
        // Only the last row gets a 10dp bottom margin. The else branch resets it because a
        // recycled holder may have been the last row before.
        if (position == babyList.size() - 1) {
            layoutParams.setMargins(0, 0, 0, SizeUtils.dp2px(10));
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        cardHolder.photoLayout.setLayoutParams(layoutParams);
        cardHolder.dateText.setText(formatChineseDate(babyList.get(position).getTime()));
        // Age is blank when no birth date is stored, or when daysBetweenDates from birth to the
        // item's day is zero or less. Only then is AgeCalculator skipped.
        if (!PreferenceUtil.getString("babyBirth", "").equals("")) {
            if (CommonUtil.daysBetweenDates(birthDate, formatIsoDate(babyList.get(position).getTime())) <= 0) {
                cardHolder.ageText.setText("");
            } else {
                cardHolder.ageText.setText(AgeCalculator.calculateAgeText(birthDate, formatIsoDate(babyList.get(position).getTime())));
            }
        } else {
            cardHolder.ageText.setText("");
        }
        // Appending "" turns the count into text, since setText with a bare int is read as a
        // string resource id.
        cardHolder.countText.setText(babyList.get(position).getPathList().size() + "");
        // The outline is computed from the view's current size, so the 16dp corners follow layout
        // changes. setClipToOutline makes the photos clip to it.
        cardHolder.photoLayout.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Rect rect = new Rect(0, 0,
                        view.getWidth(),
                        view.getHeight());
                float cornerRadius = SizeUtils.dp2px(16);
                outline.setRoundRect(rect, cornerRadius);
            }
        });
        cardHolder.photoLayout.setClipToOutline(true);
        com.bumptech.glide.Glide.with(context).load(babyList.get(position).getPathList().get(0)).into(cardHolder.photo1);
        // type picks how many photos show: 0 shows one, 1 shows two, 2 shows three, and each needs
        // at least that many paths. Any other value leaves photo2 and photo3 as the previous
        // binding set them.
        if (babyList.get(position).getType() == 0) {
            cardHolder.photo2.setVisibility(View.GONE);
            cardHolder.photo3.setVisibility(View.GONE);
        } else if (babyList.get(position).getType() == 1) {
            cardHolder.photo2.setVisibility(View.VISIBLE);
            cardHolder.photo3.setVisibility(View.GONE);
            com.bumptech.glide.Glide.with(context).load(babyList.get(position).getPathList().get(1)).into(cardHolder.photo2);
        } else if (babyList.get(position).getType() == 2) {
            cardHolder.photo2.setVisibility(View.VISIBLE);
            cardHolder.photo3.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(context).load(babyList.get(position).getPathList().get(1)).into(cardHolder.photo2);
            com.bumptech.glide.Glide.with(context).load(babyList.get(position).getPathList().get(2)).into(cardHolder.photo3);
        }
        // isFastClick drops rapid repeat taps. The listener then gets the position captured at
        // bind time.
        cardHolder.photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseActivity.isFastClick())
                    return;
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself. parent is
        // still passed so the layout params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.item_card_vertical, parent, false);
        return new CardViewHolder(view);
    }

    /**
     * Re-reads the birth date after the preference changes. Only the field changes, so rows
     * already bound keep their age text until they are bound again.
     */
    public void loadBirthDate() {
        if (!PreferenceUtil.getString("babyBirth", "").equals("")) {
            birthDate = CommonUtil.formatDateString(PreferenceUtil.getInt("year", 0), PreferenceUtil.getInt("month", 0), PreferenceUtil.getInt("day", 0));
        }
    }


    /**
     * 根据指定的时间戳获取格式化的中文日期字符串。
     *
     * @param timestamp 需要格式化的时间戳
     * @return 格式化后的日期字符串，例如 "2023年01月01日"
     */
    public String formatChineseDate(long timestamp) {
        // 1. 根据传入的时间戳创建一个 Date 对象
        Date date = new Date(timestamp);

        // 2. 创建一个 SimpleDateFormat 实例，并指定输出模式
        // 使用 yyyy 代表年份, MM 代表月份, dd 代表日期。
        // 在模式中加入中文字符 "年", "月", "日"。
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");

        // 3. 使用 SimpleDateFormat 对象格式化 Date 对象
        return sdf.format(date);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids follow list order rather than the data.
        return position;
    }

}
