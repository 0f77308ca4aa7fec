/*
 * Photo picker that feeds the crop screen: MediaHelper loads the album folders, selectFolder fills
 * photoInfos for the shared PhotoAdapter, and the folder popup switches folders from the title. A
 * tapped photo reaches onPhotoChosen, is copied byte for byte to CachePaths.zybCache, and
 * ImageCropActivity is started for request 5003 with the output path imgCacheSecondary plus
 * photoInt. Only a crop that returns RESULT_OK closes this screen; a cancelled crop leaves the
 * picker open so another photo can be chosen.
 */
package com.vr9.cv62.tvl.dalnenor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.PhotoInfo;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.utils.photoutil.MediaHelper;
import com.vr9.cv62.tvl.utils.photoutil.MediaSelectorFolder;

import app.ui.adapter.PhotoAdapter;
import dalnenor.util.CachePaths;
import lib.app.core.common.util.folder.FolderPopup;
import media.selector.library.core.photo.util.FolderLoadCallback;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝头像的相册选择页：选中一张后进入裁剪，裁剪结果写到 img_cache2 + photoInt，
 * 再以结果码 105 返回 AmendInfoActivity。
 */
public class All2PhotoActivity extends BaseActivity {

    @BindView(R.id.cl_top)
    public ImageView cl_top;
    @BindView(R.id.tv_get_title)
    public TextView tv_get_title;
    @BindView(R.id.rc_all_photo)
    public RecyclerView rc_all_photo;

    public MediaHelper mediaHelper = new MediaHelper(this);
    public ArrayList<PhotoInfo> photoInfos = new ArrayList<>();
    public List<MediaSelectorFolder> folders;
    public PhotoAdapter adapter;
    public FolderPopup folderPopup;
    /**
     * Appended to the crop output path; for example, photoInt 2 gives CachePaths.imgCacheSecondary
     * followed by "2".
     */
    public int photoInt;
    /**
     * Time of the last accepted header tap, used for the 600 ms debounce.
     */
    public long lastClickTime;

    @Override
    public int getLayout() {
        return R.layout.activity_all2_photo;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Swipe-back is turned off, so the screen is left through iv_back or a finished crop.
        getSwipeBackLayout().setEnableGesture(false);
        setStatusHeight(cl_top);
        // getExtras() is read without a check, so the caller must pass a Bundle that holds
        // photoInt.
        photoInt = getIntent().getExtras().getInt("photoInt");
        adapter = new PhotoAdapter(this, photoInfos);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // PhotoAdapter keeps position 9 as a full-width ad row, so an empty entry stands there.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 9 ? 3 : 1;
            }
        });
        rc_all_photo.setLayoutManager(gridLayoutManager);
        rc_all_photo.setAdapter(adapter);
        // folders stays null until this callback runs, which is why the header click checks it
        // before opening the popup.
        mediaHelper.loadMediaFolders(true, false, new FolderLoadCallback() {
            @Override
            public void onFoldersLoaded(List<MediaSelectorFolder> mediaFolders) {
                folders = mediaFolders;
                // The first folder is shown as soon as the folders arrive.
                selectFolder(0);
            }
        });
    }

    /**
     * Lists the folder's photos; like the other pickers, the first entry of folder 0 is left out.
     */
    private void selectFolder(int position) {
        tv_get_title.setText(folders.get(position).name);
        FolderPopup.fillPhotos(photoInfos, folders, position);
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_back, R.id.tv_get_title, R.id.iv_get_title})
    public void onViewClicked(View view) {
        // A tap within 600 ms of the last accepted one is dropped; for example, a second tap at
        // 400 ms does nothing. lastClickTime moves only when a tap passes.
        if (System.currentTimeMillis() - lastClickTime < 600) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_title:
            case R.id.iv_get_title:
                if (folders != null) {
                    // toggle receives the current popup and its return value replaces it; picking
                    // a folder in it calls selectFolder with that position.
                    folderPopup = FolderPopup.toggle(folderPopup, this, folders, view, (v, position) -> selectFolder(position));
                }
                break;
        }
    }

    /**
     * Called by PhotoAdapter. The photo is copied to the crop source file and the crop screen
     * writes its result where AmendInfoActivity reads it.
     */
    public void onPhotoChosen(String path) {
        // The ad row at position 9 has no photo.
        if (path.equals("")) {
            return;
        }
        // try-with-resources closes both streams; the file is copied in 4096-byte chunks until
        // read returns -1, overwriting the crop source on each choice.
        try (InputStream is = new FileInputStream(path); OutputStream os = new FileOutputStream(CachePaths.zybCache)) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // When the copy fails, deleteImagesUnder is called with the chosen path, a toast asks
            // about storage space, and no crop is started.
            CommonUtil.deleteImagesUnder(this, path);
            CommonUtil.showToast(this, "无法打开图片文件，您的sd卡是否已满？");
            return;
        }
        // AmendInfoActivity.getCropBounds must return the comma-separated left, top, right, bottom
        // text that ImageCropActivity.initView splits.
        startActivityForResult(ImageCropActivity.newIntent(this, CachePaths.zybCache,
                CachePaths.imgCacheSecondary + photoInt, AmendInfoActivity.getCropBounds(this)), 5003);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ImageCropActivity finishes without setting a result on cancel, which arrives here as
        // RESULT_CANCELED, so the picker stays open.
        if (requestCode == 5003 && resultCode == RESULT_OK) {
            // The result carries no data; the cropped image exists only in the output file.
            setResult(105, new Intent());
            finish();
        }
    }
}
