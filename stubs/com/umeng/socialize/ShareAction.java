/* Stand-in for UMeng share's ShareAction (com.umeng.socialize): hands the content to Android's own share sheet
   (ACTION_SEND chooser) instead of a platform SDK. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import androidx.core.content.FileProvider;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import java.io.File;

public class ShareAction {

    private final Activity activity;
    // A local file path, or an http(s) address
    private String content;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMImage image) {
        content = image.toUrl();
        return this;
    }

    public ShareAction withMedia(UMEmoji emoji) {
        content = emoji.toUrl();
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A remote address is shared as text; a local file as an image through the app's FileProvider.
     * The listener gets onStart, then onResult once the chooser is started, or onError.
     */
    public void share() {
        // In UMeng, onResult comes after the target app finishes sharing, and onCancel comes when
        // the user backs out. Here the platform is only passed back to the listener, onResult
        // means only that the chooser opened, and onCancel is never called.
        if (listener != null) {
            listener.onStart(platform);
        }
        try {
            Intent send = new Intent(Intent.ACTION_SEND);
            if (content.startsWith("http://") || content.startsWith("https://")) {
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, content);
            } else {
                Uri uri = FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".fileprovider", new File(content));
                send.setType("image/*");
                send.putExtra(Intent.EXTRA_STREAM, uri);
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            activity.startActivity(Intent.createChooser(send, null));
        } catch (RuntimeException e) {
            // No content, a file outside the provider's paths, or no activity to take the intent
            if (listener != null) {
                listener.onError(platform, e);
            }
            return;
        }
        if (listener != null) {
            listener.onResult(platform);
        }
    }
}
