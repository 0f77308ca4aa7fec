/* Stand-in for UMeng share's UMImage (com.umeng.socialize.media): an image to share, by file path or URL. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    /** The path or address given; read by ShareAction. */
    public String toUrl() {
        return url;
    }
}
