/*
 * Immutable pair for one feed page holding either a meme or an ad view; callers tell the two apart
 * by checking getNormalVideo for null.
 */
package com.vr9.cv62.tvl.meme.bean;

import android.view.View;

/**
 * One page of the meme feed: a meme, or a native ad view (then the meme is null).
 */
public class MemeTestItem {
    private final MemeData normalVideo;
    private final View drawAdView;

    public MemeTestItem(MemeData normalVideo, View drawAdView) {
        this.normalVideo = normalVideo;
        this.drawAdView = drawAdView;
    }

    public MemeData getNormalVideo() {
        return normalVideo;
    }

    public View getDrawAdView() {
        return drawAdView;
    }
}
