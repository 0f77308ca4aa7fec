/*
 * Groups media files under one album key for the picker, with flags for the two summary folders;
 * equality and hashing both follow the key, so list lookups find a folder by its path.
 */
package com.vr9.cv62.tvl.utils.photoutil;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体文件夹，由 MediaHelper 填充
 */
public class MediaSelectorFolder {

    /**
     * 文件夹的名称，例如：小米6
     */
    public String name;

    /**
     * 文件夹的 key（路径），"全部照片" / "全部视频" 为汇总文件夹
     */
    public String key;

    /**
     * 封面图片的路径
     */
    public String coverPath;

    /**
     * True only for the summary folder that collects every image, not for a real directory.
     */
    public boolean isAllImages;

    public boolean isAllVideos;

    public List<MediaSelectorFile> files = new ArrayList<>();

    /**
     * MediaHelper looks folders up with contains/indexOf, so two folders are equal when their keys
     * are.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MediaSelectorFolder) {
            MediaSelectorFolder folder = (MediaSelectorFolder) obj;
            if (folder.key != null && this.key != null) {
                return folder.key.equals(this.key);
            }
        }
        // Falls back to identity when either key is null, so keyless folders match only
        // themselves.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal non-null keys give equal hashes, and keyless folders keep their
        // identity hash.
        return key == null ? super.hashCode() : key.hashCode();
    }
}
