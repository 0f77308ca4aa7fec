/* Stand-in for UMeng share's UMEmoji (com.umeng.socialize.media): an animated emoji (GIF) to share, by file path or URL. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMEmoji {

    private final String url;

    public UMEmoji(Context context, String url) {
        this.url = url;
    }

    /** The path or address given; read by ShareAction. */
    public String toUrl() {
        return url;
    }
}
