/*
 * Frame editor built around one ConstraintLayout, csl_image, which holds both the photo and the
 * frame image; saving captures that layout as a bitmap. placePicture sets the area's aspect ratio
 * and, after layout, sizes and offsets the photo in screen pixels from coordinates given in the
 * frame image's own pixels. Tapping an open frame selects it at once. Tapping a locked one shows a
 * reward dialog whose success records an unlock time, reloads the rows and selects the frame.
 * selectedPosition is shared by the activity and its adapter to mark the chosen frame.
 */
package com.vr9.cv62.tvl.rahmen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ImageUtils;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.rahmen.bean.RahmenData;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import album.helper.data.local.template.store.RewardListener;
import app.dialog2.DialogUtil;
import app.image.tools.util.BitmapUtil;
import app.rahmen.store.RahmenSync;
import lib.image.load.ImageLoader;

import java.util.List;

import org.litepal.LitePal;

/**
 * Photo-frame editor: shows the photo from "userRahMenPicture" (size "rahmenUserW" x
 * "rahmenUserH") inside the chosen frame and saves the framed picture to the album. VIP frames
 * open only after a reward video (4-hour unlock).
 */
public class RahMenActivity extends BaseActivity {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.csl_image)
    public ConstraintLayout csl_image;
    @BindView(R.id.iv_photo)
    public ImageView iv_photo;
    @BindView(R.id.iv_image)
    public ImageView iv_image;
    @BindView(R.id.rv_list)
    public RecyclerView rv_list;

    public List<RahmenData> rahmenList;
    public RahmenAdapter adapter;
    public int selectedPosition = -1;
    public long lastClickTime;

    @Override
    public int getLayout() {
        return R.layout.activity_rahmen;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);
        setStatusHeight(iv_screen);

        int userWidth = PreferenceUtil.getInt("rahmenUserW", 0);
        int userHeight = PreferenceUtil.getInt("rahmenUserH", 0);
        // Screen width and height are passed as the decode bounds.
        iv_photo.setImageBitmap(BitmapUtil.getBitmap(PreferenceUtil.getString("userRahMenPicture", ""),
                CommonUtil.getScreenWidth(this), CommonUtil.getScreenHeight(this)));
        // 未选相框时照片铺满
        placePicture(userWidth, userHeight, 0, 0, userWidth, userHeight);

        // Loaded once here; the rows are re-read only after an unlock.
        rahmenList = LitePal.findAll(RahmenData.class);
        adapter = new RahmenAdapter();
        rv_list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rv_list.setAdapter(adapter);
    }

    @OnClick({R.id.iv_back, R.id.tv_save})
    public void onViewClicked(View view) {
        // Taps within 800 ms of the last accepted one are ignored; lastClickTime changes only on
        // accepted taps.
        if (System.currentTimeMillis() - lastClickTime < 800) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                saveRahmen();
                break;
        }
    }

    private void onRahmenClick(int position) {
        RahmenData rahmen = rahmenList.get(position);
        // Open frames skip the dialog entirely.
        if (AdUtils.isAccessible(rahmen)) {
            selectRahmen(position);
            return;
        }
        // The first slot argument depends on the "changeAd" preference; the four values go through
        // selectAdValue, and the result is wrapped as video-ad JSON.
        String adJson = CommonUtil.buildVideoAdJson(CommonUtil.selectAdValue(PreferenceUtil.getBoolean("changeAd", false) ? "YOUR_AD_SLOT_ID_3" : "YOUR_AD_SLOT_ID_2", "YOUR_AD_SLOT_ID_4", "YOUR_AD_SLOT_ID_5", "YOUR_AD_SLOT_ID_6"));
        DialogUtil.showRanmenFreeUseDialog(this, adJson, new RewardListener() {
            @Override
            public void onRewardSuccessShow() {
                // Returns early when iv_photo is null, so no view is touched.
                if (iv_photo == null) return;
                // 记录解锁时间，重新读取后锁标消失
                RahmenSync.setRahmenTime(rahmen.getName(), System.currentTimeMillis());
                // The cached list still holds the old row; re-reading it lets the adapter's
                // isAccessible check drop the lock.
                rahmenList = LitePal.findAll(RahmenData.class);
                selectRahmen(position);
            }

            @Override
            public void onCancel() {

            }
        }, 0);
    }

    private void selectRahmen(int position) {
        // Setting selectedPosition before notifyDataSetChanged lets the rebind move the mark to
        // the new row.
        selectedPosition = position;
        adapter.notifyDataSetChanged();
        RahmenData rahmen = rahmenList.get(position);
        // The full frame image goes into iv_image, while the list shows getSmallUrl previews.
        ImageLoader.with(this).load(rahmen.getUrl()).into(iv_image);
        // Frame geometry comes from the row: its image size sets the ratio, and x, y, width and
        // height place the photo.
        placePicture(rahmen.getUrlWidth(), rahmen.getUrlHeight(), rahmen.getX(), rahmen.getY(), rahmen.getWidth(), rahmen.getHeight());
    }

    /**
     * Gives the picture area the aspect of a frameWidth x frameHeight image, then, once laid out,
     * puts the photo at (x, y, width, height) of that image, scaled to the area.
     */
    private void placePicture(int frameWidth, int frameHeight, float x, float y, float width, float height) {
        ConstraintLayout.LayoutParams areaParams = (ConstraintLayout.LayoutParams) csl_image.getLayoutParams();
        // ConstraintLayout reads a "W:H" string here, for example 1080:1920.
        areaParams.dimensionRatio = frameWidth + ":" + frameHeight;
        csl_image.setLayoutParams(areaParams);
        // The area's width is final only after the next layout pass, so placement waits for it.
        csl_image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first, so each call places the photo once and not on every later layout.
                csl_image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // A 1000-pixel-wide frame shown 500 pixels wide gives scale 0.5, so a photo slot
                // at 100, 200 sized 800 by 600 becomes margins 50 and 100 with size 400 by 300.
                float scale = (float) csl_image.getWidth() / frameWidth;
                ConstraintLayout.LayoutParams photoParams = (ConstraintLayout.LayoutParams) iv_photo.getLayoutParams();
                photoParams.width = (int) (width * scale);
                photoParams.height = (int) (height * scale);
                photoParams.leftMargin = (int) (x * scale);
                photoParams.topMargin = (int) (y * scale);
                iv_photo.setLayoutParams(photoParams);
            }
        });
    }

    private void saveRahmen() {
        // Captures the area exactly as displayed, frame and photo together, at view resolution.
        CommonUtil.saveShardImageInBackground(ImageUtils.view2Bitmap(csl_image), this);
    }

    public class RahmenAdapter extends RecyclerView.Adapter<RahmenAdapter.RahmenHolder> {

        @NonNull
        @Override
        public RahmenHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RahmenHolder(LayoutInflater.from(RahMenActivity.this).inflate(R.layout.item_rahmen, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RahmenHolder holder, int position) {
            RahmenData rahmen = rahmenList.get(position);
            ImageLoader.with(RahMenActivity.this).load(rahmen.getSmallUrl()).into(holder.previewView);
            // Lock state is recomputed on every bind, so a notify after an unlock clears it.
            holder.lockView.setVisibility(AdUtils.isAccessible(rahmen) ? View.GONE : View.VISIBLE);
            holder.selectView.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener(v -> onRahmenClick(position));
        }

        @Override
        public int getItemCount() {
            return rahmenList.size();
        }

        public class RahmenHolder extends RecyclerView.ViewHolder {
            public ImageView previewView;
            public ImageView lockView;
            public ImageView selectView;

            public RahmenHolder(View itemView) {
                super(itemView);
                previewView = itemView.findViewById(R.id.iv_preview);
                lockView = itemView.findViewById(R.id.iv_suo);
                selectView = itemView.findViewById(R.id.iv_background_select);
            }
        }
    }
}
