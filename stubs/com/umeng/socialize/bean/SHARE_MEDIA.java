/* Stand-in for UMeng share's SHARE_MEDIA (com.umeng.socialize.bean): the share targets the app names. */
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE;

    public SnsPlatform toSnsPlatform() {
        SnsPlatform sns = new SnsPlatform();
        // Only the platform is set here; UMeng also fills in the board's label and icon.
        sns.mPlatform = this;
        return sns;
    }
}
