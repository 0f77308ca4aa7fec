/*
 * Single-method listener that receives the media folder list once it has been read.
 */
package media.selector.library.core.photo.util;

import com.vr9.cv62.tvl.utils.photoutil.MediaSelectorFolder;

import java.util.List;

/**
 * Told by MediaHelper when the media folders have been read.
 */
public interface FolderLoadCallback {
    void onFoldersLoaded(List<MediaSelectorFolder> folders);
}
