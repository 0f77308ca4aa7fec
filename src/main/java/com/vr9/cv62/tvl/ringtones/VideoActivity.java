/*
 * Shows a two-column grid of ten catalog videos and opens the trimming screen for the one tapped.
 * Each grid entry is either the copy under "/铃声流行歌曲大全/" on external storage or the catalog URL,
 * chosen by getLocalVideos. The "down_string" preference links the two halves: a successful
 * download appends the item's index to it, and getLocalVideos only checks the disk for indexes
 * found there. The list fills only after the storage permission request succeeds, and the
 * adapter's refresh callback repeats that request to reload it. initView must build the adapter
 * before asking for permission, because the grant path goes through refreshList, which uses the
 * adapter.
 */
package com.vr9.cv62.tvl.ringtones;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.ringtones.adapter.LocalVideoAdapter;

import app.media.catalog.MediaCatalog;
import app.media.catalog.MediaUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends BaseActivity {
    public static final String TAG = "VideoFragment";
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;
    @BindView(R.id.cl_top)
    public ImageView cl_top;

    /**
     * Starts empty and is handed to the adapter in that state; getLocalVideos later assigns a new
     * list, which reaches the adapter only through refreshList's setData call.
     */
    public List<String> videoPaths = new ArrayList<>();
    public LocalVideoAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_video;
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, VideoActivity.class));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cl_top.getLayoutParams();
        // The height comes from the "screenTopH" preference; if it was never stored, the default
        // of 0 collapses the image to zero height.
        layoutParams.height = PreferenceUtil.getInt("screenTopH", 0);
        cl_top.setLayoutParams(layoutParams);
        setupBackClick();
        setupRecyclerView();
        // Must stay after setupRecyclerView: if the permission is already held, the result can
        // lead straight to refreshList, which dereferences adapter.
        requestStoragePermission();
    }

    //刷新
    public void refreshList() {
        // The permission result can arrive after the screen has started closing; in that case the
        // list is not rebuilt.
        if (!isFinishing()) {
            videoPaths = getLocalVideos();
            adapter.setData(videoPaths);
            adapter.notifyDataSetChanged();
        }
    }
    private void setupBackClick() {
        addClick(new int[]{
                R.id.iv_back
        }, new ClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isFastClick flags as too rapid are dropped, so a double tap closes the
                // screen only once.
                if (isFastClick()) return;
                switch (v.getId()) {
                    case R.id.iv_back:
                        finish();
                        break;
                }
            }
        });
    }
    /**
     * Always yields ten entries in catalog order, so list position i lines up with
     * MediaCatalog.videoFileNames[i] and videoUrls[i] in the click handler. It also replaces the field,
     * so the adapter must be handed the new list.
     */
    private List<String> getLocalVideos() {
        videoPaths = new ArrayList<>();
        // "down_string" is a run of digits, one appended per finished download, so a plain
        // contains test decides each index. For example, with "27" only entries 2 and 7 look for a
        // local file and the other eight use their URL. The same block repeats for indexes 0 to 9.
        // A listed digit whose file has since been deleted falls back to the URL, so the list
        // still has ten entries.
        if (!PreferenceUtil.getString("down_string","").contains("0")){
            videoPaths.add(MediaCatalog.videoUrls[0]);
        }else{
            if (fileExists(Environment.getExternalStorageDirectory() + "/铃声流行歌曲大全/" + MediaCatalog.videoFileNames[0])){
                videoPaths.add(Environment.getExternalStorageDirectory() + "/铃声流行歌曲大全/" + MediaCatalog.videoFileNames[0]);
            }else{
                videoPaths.add(MediaCatalog.videoUrls[0]);
            }
        }
        if (!PreferenceUtil.getString("down_string","").contains("1")){
            videoPaths.add(MediaCatalog.videoUrls[1]);
        }else{
            if (fileExists(Environment.getExternalStorageDirectory() + "/铃声流行歌曲大全/" + MediaCatalog.videoFileNames[1])){
                videoPaths.add(Environment.getExternalStorageDirectory() + "/铃声流行歌曲大全/" + MediaCatalog.videoFileNames[1]);
            }else{
                videoPaths.add(MediaCatalog.videoUrls[1]);
            }
        }
        if (!PreferenceUtil.getString("down_string","").contains("2")){
            videoPaths.add(MediaCatalog.videoUrls[2]);
        }else{
            if (fileExists(Environment.getExternalStorageDirectory() + "/铃声流行歌曲大全/" + MediaCatalog.videoFileNames[2])){
                videoPaths.add(Environment.getExternalStorageDirectory() + "/铃声流行歌曲大全/" + MediaCatalog.videoFileNames[2]);
            }else{
                videoPaths.add(MediaCatalog.videoUrls[2]);
            }
        }
        if (!PreferenceUtil.getString("down_string","").contains("3")){
            videoPaths.add(MediaCatalog.videoUrls[3]);
        }else{
            if (fileExists(Environment.getExternalStorageDirectory() + "/铃声流行歌曲大全/" + MediaCatalog.videoFileNames[3])){
                videoPaths.add(Environment.getExternalStorageDirectory() + "/铃声流行歌曲大全/" + MediaCatalog.videoFileNames[3]);
            }else{
                videoPaths.add(MediaCatalog.videoUrls[3]);
            }
        }
        if (!PreferenceUtil.getString("down_string","").contains("4")){
            videoPaths.add(MediaCatalog.videoUrls[4]);
        }else{
            if (fileExists(Environment.getExternalStorageDirectory() + "/铃声流行歌曲大全/" + MediaCatalog.videoFileNames[4])){
                videoPaths.add(Environment.getExternalStorageDirectory() + "/铃声流行歌曲大全/" + MediaCatalog.videoFileNames[4]);
            }else{
                videoPaths.add(MediaCatalog.videoUrls[4]);
            }
        }
        if (!PreferenceUtil.getString("down_string","").contains("5")){
            videoPaths.add(MediaCatalog.videoUrls[5]);
        }else{
            if (fileExists(Environment.getExternalStorageDirectory() + "/铃声流行歌曲大全/" + MediaCatalog.videoFileNames[5])){
                videoPaths.add(Environment.getExternalStorageDirectory() + "/铃声流行歌曲大全/" + MediaCatalog.videoFileNames[5]);
            }else{
                videoPaths.add(MediaCatalog.videoUrls[5]);
            }
        }
        if (!PreferenceUtil.getString("down_string","").contains("6")){
            videoPaths.add(MediaCatalog.videoUrls[6]);
        }else{
            if (fileExists(Environment.getExternalStorageDirectory() + "/铃声流行歌曲大全/" + MediaCatalog.videoFileNames[6])){
                videoPaths.add(Environment.getExternalStorageDirectory() + "/铃声流行歌曲大全/" + MediaCatalog.videoFileNames[6]);
            }else{
                videoPaths.add(MediaCatalog.videoUrls[6]);
            }
        }
        if (!PreferenceUtil.getString("down_string","").contains("7")){
            videoPaths.add(MediaCatalog.videoUrls[7]);
        }else{
            if (fileExists(Environment.getExternalStorageDirectory() + "/铃声流行歌曲大全/" + MediaCatalog.videoFileNames[7])){
                videoPaths.add(Environment.getExternalStorageDirectory() + "/铃声流行歌曲大全/" + MediaCatalog.videoFileNames[7]);
            }else{
                videoPaths.add(MediaCatalog.videoUrls[7]);
            }
        }
        if (!PreferenceUtil.getString("down_string","").contains("8")){
            videoPaths.add(MediaCatalog.videoUrls[8]);
        }else{
            if (fileExists(Environment.getExternalStorageDirectory() + "/铃声流行歌曲大全/" + MediaCatalog.videoFileNames[8])){
                videoPaths.add(Environment.getExternalStorageDirectory() + "/铃声流行歌曲大全/" + MediaCatalog.videoFileNames[8]);
            }else{
                videoPaths.add(MediaCatalog.videoUrls[8]);
            }
        }
        if (!PreferenceUtil.getString("down_string","").contains("9")){
            videoPaths.add(MediaCatalog.videoUrls[9]);
        }else{
            if (fileExists(Environment.getExternalStorageDirectory() + "/铃声流行歌曲大全/" + MediaCatalog.videoFileNames[9])){
                videoPaths.add(Environment.getExternalStorageDirectory() + "/铃声流行歌曲大全/" + MediaCatalog.videoFileNames[9]);
            }else{
                videoPaths.add(MediaCatalog.videoUrls[9]);
            }
        }

        // Logs the list size, which is 10 on every path through the blocks above.
        Log.e(TAG, "getLocalAllVideo: " + videoPaths.size());
        return videoPaths;
    }
    /**
     * Reports whether anything exists at the path, whether it is a file or a directory; no read or
     * size check is made.
     */
    private boolean fileExists(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }else{
            return false;
        }
    }
    private void setupRecyclerView() {

        // The adapter starts with the still-empty field, so the grid is blank until permission is
        // granted and refreshList supplies the ten entries.
        adapter = new LocalVideoAdapter(this, videoPaths, new LocalVideoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(final int position, String path) {
                // The choice between downloading and opening depends on the file actually being on
                // disk, not on "down_string". The path passed to the download is the one the
                // adapter supplies for this row.
                if (!new File(Environment.getExternalStorageDirectory() + "/铃声流行歌曲大全/" + MediaCatalog.videoFileNames[position]).exists()) {
                    MediaUtil.checkPermissionAndDownload(VideoActivity.this, path, MediaCatalog.videoFileNames[position], () -> {
                        // Appends this index to the stored digits, so "3" becomes "35" after item
                        // 5 downloads. A repeated download adds a duplicate digit, which leaves
                        // the contains checks unchanged.
                        PreferenceUtil.put("down_string",PreferenceUtil.getString("down_string","")+position);
                        // The trim screen gets the path twice: through its static field and as a
                        // startActivity argument.
                        TrimVideoActivity.videoPath = Environment.getExternalStorageDirectory() + "/铃声流行歌曲大全/" + MediaCatalog.videoFileNames[position];
                        TrimVideoActivity.startActivity(VideoActivity.this, Environment.getExternalStorageDirectory() + "/铃声流行歌曲大全/" + MediaCatalog.videoFileNames[position]);
                        getAdapter(VideoActivity.this).notifyItemChanged(position + 1);
                    });
                } else {
                    TrimVideoActivity.videoPath = Environment.getExternalStorageDirectory() + "/铃声流行歌曲大全/" + MediaCatalog.videoFileNames[position];
                    TrimVideoActivity.startActivity(VideoActivity.this, Environment.getExternalStorageDirectory() + "/铃声流行歌曲大全/" + MediaCatalog.videoFileNames[position]);
                }
            }
        }, new LocalVideoAdapter.RefreshListener() {
            @Override
            public void onRefresh() {
                // Reloading goes back through the permission request; only a grant reaches
                // refreshList.
                requestVideos(VideoActivity.this);
            }
        });
        // Two columns across, scrolling vertically.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2 /*个非滑动方向，每行两个*/,
                StaggeredGridLayoutManager.VERTICAL /*滑动方向*/);
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.setAdapter(adapter);
    }

    private void requestStoragePermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits a single true only when both permissions are granted. On false a
        // toast is shown and the grid keeps whatever it held.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            refreshList();
                        } else {
                            ToastUtils.showLong("获取本地视频需要权限！");
                        }
                    }
                });
    }

    /**
     * Static entry points let the adapter callbacks reach the private permission request and the
     * adapter field.
     */
    public static void requestVideos(VideoActivity videoActivity) {
        videoActivity.requestStoragePermission();
    }

    public static LocalVideoAdapter getAdapter(VideoActivity videoActivity) {
        return videoActivity.adapter;
    }
}
