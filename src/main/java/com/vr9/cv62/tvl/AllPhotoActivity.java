/*
 * Shows the device's photos in a three-column grid and passes the chosen picture to the next
 * screen. Folders load once through MediaHelper; choosing a folder refills photoInfos, the same
 * list the adapter was built with, and notifies the adapter. PhotoAdapter then calls one of the
 * public handler methods with the path. Each handler stores the picture in AppGlobals.photoBytes
 * or in a preference, starts the next activity or sets a result, and finishes, so the receiver
 * reads the hand-off after this screen has closed.
 */
package com.vr9.cv62.tvl;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.PhotoInfo;
import com.vr9.cv62.tvl.rahmen.RahMenActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.utils.photoutil.MediaHelper;
import com.vr9.cv62.tvl.utils.photoutil.MediaSelectorFolder;

import app.dialog2.AppGlobals;
import app.image.tools.util.BitmapUtil;
import app.ui.adapter.PhotoAdapter;
import lib.app.core.common.util.folder.FolderPopup;
import media.selector.library.core.photo.util.FolderLoadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Gallery picker. What a tap does is chosen by PhotoAdapter from the preference flags the starter
 * set (aiFace, chooseBg, changeHead, changeFace, chooseTemplate + chooseTemplateType); "mainInto"
 * tells whether the picker was opened from a home entry (go on to the editor) or from inside
 * MattingActivity (hand the photo back as a result).
 */
public class AllPhotoActivity extends BaseActivity {
    @BindView(R.id.cl_top)
    public ImageView cl_top;
    @BindView(R.id.tv_get_title)
    public TextView tv_get_title;
    @BindView(R.id.rc_all_photo)
    public RecyclerView rc_all_photo;

    public MediaHelper mediaHelper = new MediaHelper(this);
    /**
     * Stays null until the first toggle; FolderPopup.toggle returns the popup to keep for the next
     * toggle.
     */
    public FolderPopup folderPopup;
    /**
     * Stays null until the folder callback runs, which is why showFolderPopup checks it.
     */
    public List<MediaSelectorFolder> folders;
    public ArrayList<PhotoInfo> photoInfos = new ArrayList<>();
    public PhotoAdapter adapter;
    public int screenWidth;
    /**
     * Time of the last accepted header tap, used by the 600 ms guard.
     */
    public long lastClickTime;

    @Override
    public int getLayout() {
        return R.layout.activity_all_photo;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 没有存储权限直接关闭
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // finish() only schedules the close, so the toast still shows; the return skips all
            // setup and leaves adapter null.
            finish();
            CommonUtil.showToast(this, "权限缺失请重启应用");
            return;
        }
        getSwipeBackLayout().setEnableGesture(false);
        setStatusHeight(cl_top);
        screenWidth = CommonUtil.getScreenWidth(this);

        adapter = new PhotoAdapter(this, photoInfos);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // Position 9 is PhotoAdapter's ad slot: the loaders put an empty entry there, a full row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0–8 fill three rows, position 9 spans all three columns, and position
                // 10 starts the next row.
                return position == 9 ? 3 : 1;
            }
        });
        rc_all_photo.setLayoutManager(gridLayoutManager);
        rc_all_photo.setAdapter(adapter);
        loadPhotos();
    }

    @OnClick({R.id.iv_all_cancel_two, R.id.tv_get_title, R.id.iv_get_title})
    public void onViewClicked(View view) {
        // Taps within 600 ms of the last accepted one are ignored; for example, two taps 400 ms
        // apart open the popup only once.
        if (System.currentTimeMillis() - lastClickTime < 600) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.iv_all_cancel_two:
                finish();
                break;
            case R.id.tv_get_title:
            case R.id.iv_get_title:
                showFolderPopup(view);
                break;
        }
    }

    /**
     * Fills the grid from folder 0 ("全部照片"); its entry 0 is the camera placeholder and is
     * skipped.
     */
    private void loadPhotos() {
        mediaHelper.loadMediaFolders(true, false, new FolderLoadCallback() {
            @Override
            public void onFoldersLoaded(List<MediaSelectorFolder> mediaFolders) {
                // Stored before selectFolder(0), which reads it.
                folders = mediaFolders;
                selectFolder(0);
            }
        });
    }

    private void showFolderPopup(View anchor) {
        // 相册为空时没有文件夹可选
        if (folders != null) {
            folderPopup = FolderPopup.toggle(folderPopup, this, folders, anchor, (view, position) -> selectFolder(position));
        }
    }

    private void selectFolder(int position) {
        tv_get_title.setText(folders.get(position).name);
        // The list is rewritten in place, and the title comes from the same folder entry.
        FolderPopup.fillPhotos(photoInfos, folders, position);
        adapter.notifyDataSetChanged();
    }

    /**
     * The picture for the editor, decoded at most half the screen wide and high: MattingActivity
     * lays a picture out at its pixel size.
     */
    private byte[] loadPicture(String path) {
        // On a 1080 px wide screen, both bounds are 540.
        Bitmap bitmap = BitmapUtil.getBitmap(path, screenWidth / 2, screenWidth / 2);
        if (bitmap == null) {
            CommonUtil.showToast(this, "图片读取失败，请换一张");
            return null;
        }
        // PNG bytes, so the picture reaches the next activity without lossy recompression.
        return CommonUtil.bitmapToPngBytes(bitmap);
    }

    //抠图：照片交给编辑页，或从编辑页进入时作为新图片返回（129）
    public void processImage(String path) {
        byte[] bytes = loadPicture(path);
        // A failed decode returns before finish(), so the picker stays open for another choice.
        if (bytes == null) return;
        // Set before either branch, so the returned result also finds the picture here; the source
        // path is kept under "zPath" as well.
        AppGlobals.photoBytes = bytes;
        PreferenceUtil.put("zPath", path);
        if (PreferenceUtil.getBoolean("mainInto", false)) {
            startActivity(new Intent(this, MattingActivity.class));
        } else {
            // The Intent carries nothing; the picture is left in AppGlobals.photoBytes and
            // "zPath".
            setResult(129, new Intent());
        }
        finish();
    }

    //自定义背景：编辑页用 "customBg" 加载（181）
    public void applyCustomBackground(String path) {
        // Only the path is stored; unlike processImage, nothing is decoded or checked here.
        PreferenceUtil.put("customBg", path);
        setResult(181, new Intent());
        finish();
    }

    //换发型/帽子：照片作为 HeadActivity 的背景
    public void applyHeadBackground(String path) {
        // Only the path is stored, under "customHeadBg", before HeadActivity starts.
        PreferenceUtil.put("customHeadBg", path);
        startActivity(new Intent(this, HeadActivity.class));
        finish();
    }

    //换脸：照片交给 FaceActivity
    public void mergeFaceImage(String path) {
        byte[] bytes = loadPicture(path);
        if (bytes == null) return;
        AppGlobals.photoBytes = bytes;
        startActivity(new Intent(this, FaceActivity.class));
        finish();
    }

    //模板：照片放到所选模板上编辑
    public void applyTemplatePicture(String path) {
        byte[] bytes = loadPicture(path);
        if (bytes == null) return;
        AppGlobals.photoBytes = bytes;
        startActivity(new Intent(this, TemplateActivity.class));
        finish();
    }

    //相框：照片交给相框页
    public void applyRahmenPicture(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the file header, so no pixels are allocated and outWidth and outHeight
        // receive the stored size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // An unreadable file leaves both sizes at -1, and that is the value stored.
        PreferenceUtil.put("rahmenUserW", options.outWidth);
        PreferenceUtil.put("rahmenUserH", options.outHeight);
        PreferenceUtil.put("userRahMenPicture", path);
        // The preferences are written before the start, so RahMenActivity reads this picture's
        // values.
        startActivity(new Intent(this, RahMenActivity.class));
        finish();
    }
}
