/*
 * Fills a photo grid with Glide, keeps position 9 for an ad view supplied from outside, and on a
 * tap marks one photo selected and passes its path to whichever host activity shows the grid. The
 * host type and a set of boolean preferences decide which action gets the path, and the first
 * matching flag wins. lastClickTime and the isSelect flags in the shared photos list are the state
 * that all rows share.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.AllPhotoActivity;
import com.vr9.cv62.tvl.agechange.AgePhotoActivity;
import com.vr9.cv62.tvl.dalnenor.All2PhotoActivity;
import com.vr9.cv62.tvl.zhengx.activity.AllPhotoTwoActivity;
import com.vr9.cv62.tvl.bean.PhotoInfo;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter {

    /**
     * Shared with the caller; isSelect flags are written straight into these objects.
     */
    private ArrayList<PhotoInfo> photos;
    private Context context;
    /**
     * Shared by all rows for the 800 ms tap debounce.
     */
    private long lastClickTime = 0;
    private int viewMode = 0;

    public PhotoAdapter(Context context, ArrayList<PhotoInfo> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
        
        // 重置视图状态
        photoViewHolder.photoLayout.setVisibility(View.VISIBLE);
        photoViewHolder.adContainer.setVisibility(View.GONE);
        photoViewHolder.adContainer.removeAllViews();
        
        // 处理广告位置
        if (position == 9) {
            photoViewHolder.photoLayout.setVisibility(View.GONE);
            photoViewHolder.adContainer.setVisibility(View.VISIBLE);
            // A View can have just one parent, so the ad view is detached from any old parent first.
            if (adView != null) {
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                photoViewHolder.adContainer.addView(adView);
            }
            
        }

        // 加载图片
        if (photos.get(position).getPath().equals("a0")) {
            Glide.with(context)
                    .load(R.drawable.ba_black).into(photoViewHolder.photoImage);
        } else if (!photos.get(position).getPath().equals("a1") && !photos.get(position).getPath().equals("a2")) {
            Glide.with(context)
                    .load(photos.get(position).getPath()).into(photoViewHolder.photoImage);

        }
        
        // 处理测试标签
        if (photos.get(position).isTest()) {
            photoViewHolder.testTips.setVisibility(View.VISIBLE);
        } else {
            photoViewHolder.testTips.setVisibility(View.INVISIBLE);
        }

        // 设置点击事件
        photoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime < 800) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();


                // Clears every flag before setting this one, so at most one photo has isSelect 1.
                clearSelectionState();
                photos.get(position).setIsSelect(1);
                notifyDataSetChanged();

                // Dispatch goes by host activity, and inside AllPhotoActivity by preference flags
                // checked in the order aiFace, chooseBg, changeHead, changeFace, chooseTemplate,
                // so only the first true one acts.
                if (context instanceof AllPhotoActivity) {
                    if (PreferenceUtil.getBoolean("aiFace", false)) {
                        ((AllPhotoActivity) context).processImage(photos.get(position).getPath());
                    } else if (PreferenceUtil.getBoolean("chooseBg", false)) {
                        ((AllPhotoActivity) context).applyCustomBackground(photos.get(position).getPath());
                    } else if (PreferenceUtil.getBoolean("changeHead", false)) {
                        ((AllPhotoActivity) context).applyHeadBackground(photos.get(position).getPath());
                    } else if (PreferenceUtil.getBoolean("changeFace", false)) {
                        ((AllPhotoActivity) context).mergeFaceImage(photos.get(position).getPath());
                    } else if (PreferenceUtil.getBoolean("chooseTemplate", false)) {
                        // Template type 0 applies a template and type 1 a frame; any other value
                        // does nothing.
                        if (PreferenceUtil.getInt("chooseTemplateType", 0) == 0) {
                            ((AllPhotoActivity) context).applyTemplatePicture(photos.get(position).getPath());
                        } else if (PreferenceUtil.getInt("chooseTemplateType", 0) == 1) {
                            Log.e("asfd3as1fa", "相框");
                            ((AllPhotoActivity) context).applyRahmenPicture(photos.get(position).getPath());
                        }
                    }
                } else if (context instanceof All2PhotoActivity) {
                        ((All2PhotoActivity) context).onPhotoChosen(photos.get(position).getPath());
                } else if (context instanceof AllPhotoTwoActivity) {
                    ((AllPhotoTwoActivity) context).onPhotoSelected(photos.get(position).getPath());
                } else if (context instanceof AgePhotoActivity) {
                    // isAgeChange is checked before isMFFace; if neither is set the tap only
                    // changes the selection.
                    if (PreferenceUtil.getBoolean("isAgeChange", false)) {
                        ((AgePhotoActivity) context).startAgeChange(photos.get(position).getPath());
                    } else if (PreferenceUtil.getBoolean("isMFFace", false)) {
                        ((AgePhotoActivity) context).startCartoon(photos.get(position).getPath());
                    }
                }
            }
        });
    }

    /**
     * Resets the flags without redrawing; the click handler redraws right after.
     */
    private void clearSelectionState() {
        for (int i = 0; i < photos.size(); i++) {
            photos.get(i).setIsSelect(0);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView photoImage;
        private ImageView selectMark;
        private TextView testTips;
        private ConstraintLayout photoLayout;
        private FrameLayout adContainer;
        
        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoImage = itemView.findViewById(R.id.iv_item_photo);
            selectMark = itemView.findViewById(R.id.iv_photo_select);
            testTips = itemView.findViewById(R.id.tv_test_tips);
            photoLayout = itemView.findViewById(R.id.cl_photo);
            adContainer = itemView.findViewById(R.id.fl_banner_ad);
        }
    }

    
    // 广告视图
    private View adView;
    
    // 设置广告视图
    public void setAdView(View adView) {
        // Redraws so that position 9 rebinds with the new view.
        this.adView = adView;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list without notifying, so the caller must refresh the adapter before the grid
     * shows the new photos.
     */
    public void setPhotos(ArrayList<PhotoInfo> newPhotos) {
        this.photos = newPhotos;
    }
    
    /**
     * 清除所有照片的选中状态并刷新UI
     */
    public void clearSelection() {
        // Same reset as clearSelectionState, followed by a full redraw, for callers outside the
        // adapter.
        for (int i = 0; i < photos.size(); i++) {
            photos.get(i).setIsSelect(0);
        }
        notifyDataSetChanged();
    }
    
}
