/*
 * Queries the external MediaStore files table for images, or images plus videos, newest modified
 * first, and groups the rows into folders for a picker. loadMediaFolders turns each cursor row
 * into a MediaSelectorFile and drops rows with blank names or paths, GIF names, files
 * MediaFileUtils rejects, and videos outside one second to one hour. Each remaining file goes
 * under its folder key. Then an all-photos folder, an optional camera placeholder and, when videos
 * were kept, an all-videos folder are added at the front, and the list goes to the callback.
 */
package com.vr9.cv62.tvl.utils.photoutil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import media.selector.library.core.photo.util.FolderLoadCallback;
import media.selector.library.core.photo.util.MediaFileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * MediaHelper 提供对媒体文件的快捷查询读取操作
 *
 */
public class MediaHelper {

    /**
     * The single placeholder is bound by ARGS_IMAGE, and the size test drops zero-byte entries.
     */
    public static final String SELECTION_IMAGE = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " AND " + MediaStore.Images.Media.SIZE + ">0";

    /**
     * The two placeholders are bound in order by ARGS_IMAGE_AND_VIDEO, image type first and then
     * video type.
     */
    public static final String SELECTION_IMAGE_AND_VIDEO = "("
            + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + ")" + " AND " + MediaStore.Images.Media.SIZE + ">0";

    public static final String ORDER_DATE_DESC = MediaStore.Files.FileColumns.DATE_MODIFIED + " desc";

    public static final Uri EXTERNAL_FILES_URI = MediaStore.Files.getContentUri("external");

    @SuppressLint("InlinedApi") public static final String[] PROJECTION_IMAGE = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.SIZE,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED
    };

    /**
     * Same columns as PROJECTION_IMAGE plus DURATION, which loadMediaFolders reads for video rows,
     * so this projection goes with every query that includes videos.
     */
    @SuppressLint("InlinedApi") public static final String[] PROJECTION_VIDEO = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.SIZE,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DURATION
    };

    public static final String[] ARGS_IMAGE = { String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) };
    public static final String[] ARGS_IMAGE_AND_VIDEO = { String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) };
    
    /**
     * Supplies the content resolver and posts the empty-album toast to the UI thread.
     */
    public Activity activity;

    public MediaHelper(@NonNull Activity activity) {
        this.activity = activity;
    }

    public static Activity getActivity(MediaHelper helper) {
        return helper.activity;
    }

    /**
     * 加载媒体文件夹
     */
    public void loadMediaFolders(boolean isShowCamera, boolean isLoadImageAndVideo, @Nullable FolderLoadCallback folderLoadCallback) {

        // Projection, selection and args all switch on the same flag. Mixing them would leave a
        // placeholder unbound or miss the DURATION column that video rows read.
        Cursor mediaCursor = this.activity.getContentResolver().query(EXTERNAL_FILES_URI,
                isLoadImageAndVideo ? PROJECTION_VIDEO : PROJECTION_IMAGE,
                isLoadImageAndVideo ? SELECTION_IMAGE_AND_VIDEO : SELECTION_IMAGE,
                isLoadImageAndVideo ? ARGS_IMAGE_AND_VIDEO : ARGS_IMAGE, 
                ORDER_DATE_DESC
        );

        // On a missing, closed or empty cursor the user sees a toast and the callback is never
        // called.
        if (mediaCursor == null || mediaCursor.isClosed() || mediaCursor.getCount() <= 0){
            if (mediaCursor != null) {
                mediaCursor.close();
            }
            // The toast is posted through runOnUiThread, so this branch works even when the method
            // runs off the main thread.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(MediaHelper.this), "当前相册没有照片，先去拍摄~", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        // allMediaFiles feeds the all-photos folder, videos feeds the all-videos folder, and
        // folders holds one entry per folder key.
        List<MediaSelectorFile> allMediaFiles = new ArrayList<>();

        List<MediaSelectorFolder> folders = new ArrayList<>();

        List<MediaSelectorFile> videos = new ArrayList<>();

        while (mediaCursor.moveToNext()) {

            MediaSelectorFile modelFile = new MediaSelectorFile();

            modelFile.name = mediaCursor.getString(mediaCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
            modelFile.path = mediaCursor.getString(mediaCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            modelFile.dateAdded = mediaCursor.getLong(mediaCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED));

            // Rows with a null, empty or whitespace-only name or path, or a name ending in
            // lowercase .gif, are skipped before size, dimensions or type are read.
            if (TextUtils.isEmpty(modelFile.name) || TextUtils.isEmpty(modelFile.path)
                    || TextUtils.getTrimmedLength(modelFile.name) == 0 || TextUtils.getTrimmedLength(modelFile.path) == 0
                    || modelFile.name.endsWith(".gif")) {
                // Invalid file
                continue;
            }

            modelFile.size = mediaCursor.getInt(mediaCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));

            // Below API 16, width and height stay at their default 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                modelFile.width = mediaCursor.getInt(mediaCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH));
                modelFile.height = mediaCursor.getInt(mediaCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT));
            }

            // Invalid image file
            if (!MediaFileUtils.isValidFile(modelFile.path)){
                continue;
            }

            modelFile.folderName = MediaFileUtils.getFolderName(modelFile.path);
            modelFile.folderKey = MediaFileUtils.getFolderKey(modelFile.path);

            // A kept video is also added to allMediaFiles, so when both types are loaded the
            // all-photos folder holds videos too.
            modelFile.isVideo = mediaCursor.getInt(mediaCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE)) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;

            if (modelFile.isVideo){
                modelFile.duration = mediaCursor.getLong(mediaCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DURATION));
                // Duration is in milliseconds. 90000 (ninety seconds) is kept, while 500, or
                // 3600000 and above, skips the row entirely, so it joins no folder and no list.
                if(modelFile.duration < 3600 * 1000 && modelFile.duration >= 1000){
                    videos.add(modelFile);
                }else{
                    continue;
                }
            }

            // The probe folder carries only the key, and whether an existing entry is found
            // depends on MediaSelectorFolder's equals.
            MediaSelectorFolder folder = new MediaSelectorFolder();

            folder.key = modelFile.folderKey;

            if (folders.size() > 0 && folders.contains(folder) && folders.indexOf(folder) >= 0){

                folders.get(folders.indexOf(folder)).files.add(modelFile);

            } else {

                // Rows arrive newest modified first, so the first file seen in a folder becomes
                // its cover.
                folder.name = modelFile.folderName;
                folder.files.add(modelFile);
                folder.coverPath = modelFile.path;

                folders.add(folder);
            }

            allMediaFiles.add(modelFile);
        }

        mediaCursor.close();

        // If every row was filtered out, nothing is built and the callback is not called.
        if (allMediaFiles.size() > 0) {
            if (isShowCamera) {
                MediaSelectorFile cameraFile = new MediaSelectorFile();
                cameraFile.isCamera = true;
                allMediaFiles.add(0, cameraFile);
            }
            MediaSelectorFolder mainFolder = new MediaSelectorFolder();

            mainFolder.key = "全部照片";
            mainFolder.name = "全部照片";
            // With the camera placeholder at index 0, the newest real file sits at index 1. The
            // list was non-empty before the insert, so that index exists.
            mainFolder.coverPath = isShowCamera ? allMediaFiles.get(1).path : allMediaFiles.get(0).path;
            mainFolder.files.addAll(allMediaFiles);
            mainFolder.isAllImages = true;

            folders.add(0, mainFolder);

            if (videos.size() > 0){
                MediaSelectorFolder mainVideoFolder = new MediaSelectorFolder();
                mainVideoFolder.key = "全部视频";
                mainVideoFolder.name = "全部视频";
                mainVideoFolder.coverPath = videos.get(0).path;
                mainVideoFolder.files.addAll(videos);
                mainVideoFolder.isAllVideos = true;
                // mainFolder sits at index 0, so the all-videos folder lands at index 1, ahead of
                // the per-folder entries.
                folders.add(folders.indexOf(mainFolder) + 1, mainVideoFolder);
            }

            if (folderLoadCallback != null && folders.size() > 0) {
                // The callback runs directly on the calling thread and is not posted to the UI
                // thread.
                folderLoadCallback.onFoldersLoaded(folders);
            }
        }
    }

}
