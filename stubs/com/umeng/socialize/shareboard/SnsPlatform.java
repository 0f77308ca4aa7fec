/* Stand-in for UMeng share's SnsPlatform (com.umeng.socialize.shareboard): a share-board entry and its target. */
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {

    public SHARE_MEDIA mPlatform;
}
