/*
 * Day editor built on one list, images, shared with TimelineAdapter: a "title" row, then the day's
 * stored paths marked selected, then the album's other photos of that day unselected. The adapter
 * changes selection and calls onSelectionChanged, which recounts and relabels the done button.
 * Done replaces every BabyData row of that day with the selected paths and posts event 13.
 */
package com.vr9.cv62.tvl.dalnenor;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.ImageTime;
import com.vr9.cv62.tvl.dalnenor.bean.BabyData;
import com.vr9.cv62.tvl.utils.photoutil.MediaHelper;
import com.vr9.cv62.tvl.utils.photoutil.MediaSelectorFile;
import com.vr9.cv62.tvl.utils.photoutil.MediaSelectorFolder;

import app.ui.adapter.TimelineAdapter;
import media.selector.library.core.photo.util.FolderLoadCallback;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 编辑宝宝相册里某一天的照片：extra "time" 为这一天（DalneNorActivity 的卡片传入）。
 * 列出这一天已加入的照片（选中）和相册里同一天的其他照片，完成时以新的选择替换这一天的 BabyData。
 */
public class PhotoEditActivity extends BaseActivity {
    @BindView(R.id.cl_top)
    public ImageView cl_top;
    @BindView(R.id.gvImage)
    public RecyclerView rc_all_photo;
    @BindView(R.id.tv_next)
    public TextView tv_next;

    public ArrayList<ImageTime> images = new ArrayList<>();
    public TimelineAdapter adapter;
    /**
     * Day key in milliseconds at a whole UTC day boundary, the same form the album match computes;
     * 0 when the extra is missing.
     */
    public long time;
    /**
     * Count of selected entries across the whole list; done acts only while it is above 0.
     */
    public int selectedCount = 0;
    public MediaHelper mediaHelper = new MediaHelper(this);

    @Override
    public int getLayout() {
        return R.layout.activity_photo_edit;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusHeight(cl_top);
        time = getIntent().getLongExtra("time", 0);
        // The day's title row, then its stored photos
        addImage("title", false);
        List<String> paths = new ArrayList<>();
        // Stored paths are remembered so the album pass below does not list them twice.
        for (BabyData babyData : LitePal.where("time = ?", String.valueOf(time)).find(BabyData.class)) {
            paths.add(babyData.getPath());
            addImage(babyData.getPath(), true);
        }
        // The album's other photos of that day, with the day key TimePhotoActivity gives them
        mediaHelper.loadMediaFolders(false, false, new FolderLoadCallback() {
            @Override
            public void onFoldersLoaded(List<MediaSelectorFolder> folders) {
                // Only the first folder's files are scanned.
                for (MediaSelectorFile file : folders.get(0).files) {
                    // Treating dateAdded as seconds, times 1000 gives milliseconds, and dividing
                    // then multiplying by 86,400,000 drops the time of day; for example, 1,000,000
                    // s gives 1,000,000,000 ms, 11 whole days, so the key is 950,400,000.
                    if (file.dateAdded * 1000L / (24 * 60 * 60 * 1000) * (24 * 60 * 60 * 1000) == time
                            && !paths.contains(file.path) && !file.path.contains("jpush_uid")) {
                        addImage(file.path, false);
                    }
                }
            }
        });
        adapter = new TimelineAdapter(this, images);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return images.get(position).getFilePath().equals("title") ? 3 : 1;
            }
        });
        rc_all_photo.setLayoutManager(gridLayoutManager);
        rc_all_photo.setAdapter(adapter);
        // Called once so the button shows the stored count before any tap.
        onSelectionChanged();
    }

    private void addImage(String path, boolean select) {
        ImageTime image = new ImageTime();
        image.setFilePath(path);
        image.setTime(time);
        image.setSelect(select);
        images.add(image);
    }

    /**
     * Called by TimelineAdapter when a photo or the day's 全选 is tapped.
     */
    public void onSelectionChanged() {
        // Returns without work while tv_next is not bound.
        if (tv_next == null) return;
        selectedCount = 0;
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).isSelect()) {
                selectedCount++;
            }
        }
        tv_next.setText("完成(" + selectedCount + ")");
        // The background switches between two drawables: one for zero selected, one otherwise.
        tv_next.setBackgroundResource(selectedCount == 0 ? R.drawable.bg_cbc7cd_15 : R.drawable.bg_8253f1_15);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_next:
                // Like TimePhotoActivity, nothing happens while nothing is selected.
                if (selectedCount > 0) {
                    // All rows of the day are deleted first and one row is saved per selected
                    // entry, so unselected photos drop out of the day.
                    LitePal.deleteAll(BabyData.class, "time = ?", String.valueOf(time));
                    for (ImageTime image : images) {
                        if (image.isSelect()) {
                            BabyData babyData = new BabyData();
                            babyData.setPath(image.getFilePath());
                            babyData.setTime(time);
                            babyData.save();
                        }
                    }
                    // 13: DalneNorActivity reloads its cards
                    postEventBus(13);
                    finish();
                }
                break;
        }
    }
}
