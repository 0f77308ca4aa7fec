/*
 * Lists photos grouped under date headers, lets the user toggle single photos, and can select
 * every photo that shares a header's time. Items whose path is the marker "title" are drawn as
 * headers showing the formatted date and, when a birth date is stored, the age reached on that
 * date. Other items load their image with Glide. Each selection change is reported to
 * TimePhotoActivity or PhotoEditActivity, depending on which one the context is. Headers find
 * their photos by comparing time values exactly, so a group holds only items with the same
 * timestamp.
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

import dalnenor.util.AgeCalculator;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.TimePhotoActivity;
import com.vr9.cv62.tvl.dalnenor.PhotoEditActivity;
import com.vr9.cv62.tvl.bean.ImageTime;
import com.vr9.cv62.tvl.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TimelineAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<ImageTime> items;
    public long selectedTime=0;
    /**
     * The default never reaches the age text, because bind shows ages only when babyBirth is set,
     * and that same condition replaces this value in the constructor.
     */
    public String birthDate="2020-05-20";

    public TimelineAdapter(Context context, ArrayList<ImageTime> items){
        this.context=context;
        this.items=items;
        if (!PreferenceUtil.getString("babyBirth","").equals("")){
            // The date is built from the separate year, month and day preferences, not from the
            // babyBirth string itself; any of them that is missing reads as 0.
            birthDate= CommonUtil.formatDateString(PreferenceUtil.getInt("year",0)
                    ,PreferenceUtil.getInt("month",0),PreferenceUtil.getInt("day",0));
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TimeViewHolder timeViewHolder=(TimeViewHolder)holder;

        // Items whose path is "title" are date section headers
        if (items.get(position).getFilePath().equals("title")){
            // The first header hides its age row; every later header shows it.
            if (position==0){
                timeViewHolder.ageLayout.setVisibility(View.GONE);
            }else {
                timeViewHolder.ageLayout.setVisibility(View.VISIBLE);
            }
            timeViewHolder.timeLayout.setVisibility(View.VISIBLE);
            timeViewHolder.photoLayout.setVisibility(View.GONE);
            timeViewHolder.headerTimeText.setText(formatTitle(items.get(position).getTime()));
            if (!PreferenceUtil.getString("babyBirth","").equals("")){
                // Both dates go in as yyyy-MM-dd strings. A result of zero or fewer days, meaning
                // the photo date falls on or before the birth date, leaves the age blank.
                if (CommonUtil.daysBetweenDates(birthDate,formatDate(items.get(position).getTime()))<=0){
                    timeViewHolder.headerAgeText.setText("");
                }else {
                    timeViewHolder.headerAgeText.setText(AgeCalculator.calculateAgeText(birthDate,formatDate(items.get(position).getTime())));
                }
            }else {
                timeViewHolder.headerAgeText.setText("");
            }
        }else {
            // The photo branch hides the header layout, so a recycled view that last showed a
            // header is switched back to a photo.
            com.bumptech.glide.Glide.with(context).load(items.get(position).getFilePath()).into(timeViewHolder.photoImage);
            timeViewHolder.photoLayout.setVisibility(View.VISIBLE);
            timeViewHolder.timeLayout.setVisibility(View.GONE);
        }

        // The icon is set for headers too; headers are never marked selected by selectTime.
        if (items.get(position).isSelect()){
            timeViewHolder.selectImage.setImageResource(R.mipmap.icon_photo_ss);
        }else {
            timeViewHolder.selectImage.setImageResource(R.mipmap.icon_photo_nn);
        }
        timeViewHolder.selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header's own flag is cleared after its photos are selected, so only photos
                // count as chosen.
                selectTime(items.get(position).getTime());
                items.get(position).setSelect(false);
                if (context instanceof TimePhotoActivity){
                    ((TimePhotoActivity)context).updateNextButton();
                }else if (context instanceof PhotoEditActivity){
                    ((PhotoEditActivity)context).onSelectionChanged();
                }
                // A full rebind is needed because selectTime may change many rows beyond this one.
                notifyDataSetChanged();
            }
        });

        timeViewHolder.photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This branch toggles the icon in place without a rebind, so only this row is
                // redrawn.
                if (items.get(position).isSelect()){
                    timeViewHolder.selectImage.setImageResource(R.mipmap.icon_photo_nn);
                    items.get(position).setSelect(false);
                }else {
                    timeViewHolder.selectImage.setImageResource(R.mipmap.icon_photo_ss);
                    items.get(position).setSelect(true);
                }

                if (context instanceof TimePhotoActivity){
                    ((TimePhotoActivity)context).updateNextButton();
                }else if (context instanceof PhotoEditActivity){
                    ((PhotoEditActivity)context).onSelectionChanged();
                }

            }
        });



    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater2 = LayoutInflater.from(context);
        View view2 = inflater2.inflate(R.layout.item_photo_time, parent, false);
        return new TimeViewHolder(view2);
    }

    public class TimeViewHolder extends RecyclerView.ViewHolder{
        public ImageView photoImage;
        public ImageView selectImage;
        public ConstraintLayout photoLayout;
        public ConstraintLayout timeLayout;
        public TextView headerTimeText;
        public TextView headerAgeText;
        public TextView selectAllText;
        public ConstraintLayout ageLayout;

        public TimeViewHolder(View view2) {
            super(view2);
            photoImage=view2.findViewById(R.id.iv_item_photo);
            selectImage=view2.findViewById(R.id.iv_photo_select);
            photoLayout=view2.findViewById(R.id.cl_photo);
            timeLayout=view2.findViewById(R.id.lnTimeView);
            headerTimeText=view2.findViewById(R.id.tvHeaderTime);
            selectAllText=view2.findViewById(R.id.tv_select_all);
            ageLayout=view2.findViewById(R.id.tv_az);
            headerAgeText=view2.findViewById(R.id.tvHeaderAge);
        }
    }

    // Selects every photo (not header) taken at the given time
    private void selectTime(long time) {
        // Scans the whole list on every call. All matching photos are selected, duplicates
        // included, and photos already selected stay selected.
        for (int i=0;i<items.size();i++){
            if (items.get(i).getTime()==time){
                if (!items.get(i).getFilePath().equals("title")){
                    items.get(i).setSelect(true);
                }
            }
        }
    }

    public String formatDate(long time){
        Date date=new Date(time);
        // A new formatter is made on each call, so no formatter state is shared. Day boundaries
        // follow the device's default time zone, which can move a photo near midnight onto another
        // day.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public String formatTitle(long time) {
        Date date=new Date(time);
        // Header dates carry the year, month and day characters, while formatDate gives the plain
        // form used for age arithmetic.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(date);
    }
}
