/*
 * Shows a row of age choices, each with a label and an icon, and tracks selection in the shared
 * AgeData list. The constructor reads preferences to pick the older or the younger set of labels,
 * icons and ages, and may relabel the first two entries for cartoon-face mode. Binding indexes
 * those arrays by adapter position. A click leaves only the clicked item selected, reports it to
 * whichever hosting activity the context is, and rebinds every row.
 */
package app.agechange;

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
import com.vr9.cv62.tvl.agechange.AgeChangeActivity;
import com.vr9.cv62.tvl.agechange.CartoonFaceActivity;
import com.vr9.cv62.tvl.agechange.bean.AgeData;

import java.util.List;

public class AgeAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * These arrays run parallel to each other and are indexed by adapter position; the first age
     * is -1 and stands with the "now" entry.
     */
    public String[] ageLabels={"现在","50岁","60岁","70岁","80岁"};
    public String[] youthLabels = {"现在","青年","少年","儿童"};
    public int[] ageIcons={R.mipmap.icon_age_now2,R.mipmap.icon_age_old_1,R.mipmap.icon_age_old_2,R.mipmap.icon_age_old_4,R.mipmap.icon_age_old_3};
    public int[] youthIcons={R.mipmap.icon_age_now,R.mipmap.icon_age_young_1,R.mipmap.icon_age_young_2,R.mipmap.icon_age_young_3};
    public int ages[]={-1,50,60,70,80};
    public int youthAges[]={-1,25,15,10};
    public List<AgeData> items;

    public AgeAdapter(Context context,List<AgeData> items){
        this.context=context;
        this.items=items;
        if (!PreferenceUtil.getBoolean("intoAgeIsOld",false)){
            // The youth arrays are assigned by reference, so the cartoon-face edits below also
            // write into youthLabels and youthIcons, which are fields of this instance only.
            ageLabels=youthLabels;
            ageIcons=youthIcons;
            ages=youthAges;
        }
        // Cartoon face mode replaces the first two entries
        if (PreferenceUtil.getBoolean("isMFFace",false)){
            // Only labels and icons change here; ages stays as chosen above, so AgeChangeActivity
            // still receives -1 and the second age for these two positions.
            ageLabels[0]="原照片";
            ageLabels[1]="漫画脸";
            ageIcons[0]=R.mipmap.icon_face_1;
            ageIcons[1]=R.mipmap.icon_face_2;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AgeViewHolder ageViewHolder=(AgeViewHolder)holder;

        // Position indexes the arrays directly, so items must hold no more entries than they do:
        // four in youth mode, five in older mode.
        ageViewHolder.nameText.setText(ageLabels[position]);
        ageViewHolder.colorBackground.setImageResource(ageIcons[position]);

        if (items.get(position).isSelect()){
            ageViewHolder.nameText.setTextColor(0xff98a2ff);
            ageViewHolder.selectBackground.setVisibility(View.VISIBLE);
        }else {
            ageViewHolder.nameText.setTextColor(0xff9098a2);
            ageViewHolder.selectBackground.setVisibility(View.INVISIBLE);
        }
        if (items.get(position).isUnLock()){
            ageViewHolder.lockImage.setVisibility(View.INVISIBLE);
        }else {
            ageViewHolder.lockImage.setVisibility(View.VISIBLE);
        }

        ageViewHolder.allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A click on the item that is already selected does nothing, so the host is not
                // notified again.
                if (items.get(position).isSelect()){
                    return;
                }
                deselectAll();
                items.get(position).setSelect(true);

                // For example, position 2 in older mode passes 60. With a context that is neither
                // activity, the selection still moves but no one is told.
                if (context instanceof AgeChangeActivity){
                    ((AgeChangeActivity)context).selectAge(position,ages[position]);
                }
                if (context instanceof CartoonFaceActivity){
                    ((CartoonFaceActivity)context).selectAge(position);

                }


                // A full rebind redraws the highlight on both the old and the new row and
                // reattaches listeners that capture fresh positions.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater2 = LayoutInflater.from(context);
        View view2 = inflater2.inflate(R.layout.item_age_mb, parent, false);
        return new AgeViewHolder(view2);
    }

    public class AgeViewHolder extends RecyclerView.ViewHolder{
        public TextView nameText;
        public ImageView selectBackground,lockImage;
        public ImageView colorBackground;
        public ConstraintLayout allLayout;

        public AgeViewHolder(View view) {
            super(view);
            nameText=view.findViewById(R.id.tv_name);
            selectBackground=view.findViewById(R.id.iv_background_select);
            colorBackground=view.findViewById(R.id.iv_background_color);
            allLayout=view.findViewById(R.id.cl_all);
            lockImage=view.findViewById(R.id.iv_suo);
        }
    }

    private void deselectAll(){
        for (int i=0;i<items.size();i++){
            items.get(i).setSelect(false);
        }
    }
}
