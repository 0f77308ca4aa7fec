/*
 * Holds one picker entry: a media file's name, path, size, dimensions, folder and video data, or a
 * camera placeholder with every field at its default. Entries come from MediaStore rows, from a
 * File through fromFile, or from a Parcel. writeToParcel and the Parcel constructor must handle
 * the fields in the same order. Two entries are equal when both paths are set and match.
 */
package com.vr9.cv62.tvl.utils.photoutil;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import media.selector.library.core.photo.util.MediaFileUtils;

import java.io.File;

public class MediaSelectorFile implements Parcelable {

    /**
     * 文件的名称，带后缀名，例如：11111111.png
     */
    public String name;

    /**
     * 文件的路径
     */
    public String path;

    /**
     * 文件的大小，单位 byte
     */
    public int size;

    /**
     * 图片的宽度，仅图片有此属性
     */
    public int width;

    /**
     * 图片的高度，仅图片有此属性
     */
    public int height;

    /**
     * 添加时间，可用于排序
     */
    public long dateAdded;

    /**
     * 是否是相机图标，仅针对于相机而言
     */
    public boolean isCamera;

    /**
     * 是否是视频，仅针对于视频而言
     */
    public boolean isVideo;


    /**
     * 视频时长，视频有此属性
     */
    public long duration;

    /**
     * 文件所处文件夹的名称，例如：小米6
     */
    public String folderName;

    /**
     * 文件所处文件夹的 key，例如：/storage/emulated/0/pp/downloader/wallpaper/
     */
    public String folderKey;

    /**
     * 是否由 File 创建
     */
    public boolean fromFile;

    public MediaSelectorFile() {

    }

    /**
     * 判断一个图片的属性是否有效
     */
    public boolean isValid() {
        // Passes only with a non-blank name, path, folder name and folder key and a positive size,
        // width and height. The camera placeholder, with a null name, never passes.
        return !TextUtils.isEmpty(this.name)
                && TextUtils.getTrimmedLength(this.name) > 0
                && !TextUtils.isEmpty(this.path)
                && TextUtils.getTrimmedLength(this.path) > 0
                && this.size > 0
                && this.width > 0
                && this.height > 0
                && !TextUtils.isEmpty(this.folderName)
                && TextUtils.getTrimmedLength(this.folderName) > 0
                && !TextUtils.isEmpty(this.folderKey)
                && TextUtils.getTrimmedLength(this.folderKey) > 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof MediaSelectorFile) {
            MediaSelectorFile file = (MediaSelectorFile) obj;
            // When either path is null, as with the camera placeholder, comparison falls back to
            // object identity.
            if (file.path != null && this.path != null) {
                return file.path.equals(this.path);
            }
        }
        return super.equals(obj);
    }

    /**
     * Implement the Parcelable interface
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Implement the Parcelable interface
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name, path, size, width, height, folderName, folderKey, three flag bytes,
        // duration and dateAdded in that order, which must match the Parcel constructor exactly,
        // since a mismatch shifts every later field.
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeInt(this.size);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.folderName);
        dest.writeString(this.folderKey);
        // Booleans travel as single bytes, 1 for true and 0 for false, and are read back as true
        // for any nonzero byte.
        dest.writeByte((byte) (this.fromFile ? 1 : 0));
        dest.writeByte((byte) (this.isCamera ? 1 : 0));
        dest.writeByte((byte) (this.isVideo ? 1 : 0));
        dest.writeLong(this.duration);
        dest.writeLong(this.dateAdded);
    }

    /**
     * 重写Parcelable接口所必须重写的
     */
    public static final Creator<MediaSelectorFile> CREATOR = new Creator<MediaSelectorFile>() {

        public MediaSelectorFile createFromParcel(Parcel source) {
            return new MediaSelectorFile(source);
        }

        public MediaSelectorFile[] newArray(int size) {
            return new MediaSelectorFile[size];
        }
    };

    /**
     * Implement the Parcelable interface
     */
    public MediaSelectorFile(Parcel source) {
        // Reads in the same order writeToParcel wrote, so any field added there needs a matching
        // read at the same position.
        this.name = source.readString();
        this.path = source.readString();
        this.size = source.readInt();
        this.width = source.readInt();
        this.height = source.readInt();
        this.folderName = source.readString();
        this.folderKey = source.readString();
        this.fromFile = source.readByte() != 0;
        this.isCamera = source.readByte() != 0;
        this.isVideo = source.readByte() != 0;
        this.duration = source.readLong();
        this.dateAdded = source.readLong();
    }

    /**
     * Builds an entry from a file on disk, with dimensions and folder data taken from
     * MediaFileUtils. dateAdded, isVideo, isCamera and duration stay at their defaults.
     */
    public static MediaSelectorFile fromFile(@NonNull File file) {
        MediaSelectorFile model = new MediaSelectorFile();
        model.name = file.getName();
        model.path = file.getAbsolutePath();
        model.size = (int) file.length();
        model.width = MediaFileUtils.getImageWidth(file.getAbsolutePath());
        model.height = MediaFileUtils.getImageHeight(file.getAbsolutePath());
        model.folderName = MediaFileUtils.getFolderName(file.getAbsolutePath());
        model.folderKey = MediaFileUtils.getFolderKey(file.getAbsolutePath());
        // Marks the entry as built from a File rather than a MediaStore row, and the flag survives
        // parceling.
        model.fromFile = true;
        return model;
    }
}
