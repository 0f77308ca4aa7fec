/*
 * Prepares an empty cache file, exposes it through a FileProvider Uri, and sends the camera intent
 * with write permission on it; the caller's result handler then resolves a path with getPath.
 * launch must run before getPath is asked about the camera Uri, because only launch sets the
 * static fields, and each launch replaces them.
 */
package dalnenor.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Starts the system camera for the head photo. The shot is written to a file whose Uri is kept in
 * selectedUri, because the camera's result intent carries no data.
 */
public abstract class PhotoLauncher {

    public static Uri selectedUri;
    public static File photoFile;

    public static void launch(Activity activity, int requestCode) {
        photoFile = new File(activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        // The authority is the package name plus ".fileprovider", which has to match a
        // FileProvider declared by the app.
        selectedUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, selectedUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * File path of a picture Uri: the camera file for our own Uri, otherwise the media store's DATA
     * column; null when none is known.
     */
    public static String getPath(Activity activity, Uri uri) {
        // uri must not be null, since equals is called on it; any other Uri falls through to the
        // media store query.
        if (uri.equals(selectedUri)) {
            return photoFile.getAbsolutePath();
        }
        String path = null;
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
