/*
 * Eager singleton that maps a Uri to a file path. A file Uri is read directly; any other Uri is
 * queried through the content resolver for its DATA column.
 */
package app.ringtone;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a Uri handed back by another app into a file path.
 */
public class UriPathResolver {

    private static final UriPathResolver instance = new UriPathResolver();

    public static UriPathResolver getInstance() {
        return instance;
    }

    /**
     * A file Uri gives its path; a content Uri the media store's DATA column; null when none is
     * known.
     */
    public String getPath(Activity activity, Uri uri) {
        // The constant comes first, so a Uri without a scheme goes on to the query instead of
        // failing here.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return path;
    }
}
