/*
 * Wraps either a template or an ad view for one page of the detail feed; which one it holds is
 * decided by whether drawAdView is null.
 */
package com.vr9.cv62.tvl.template.bean;

import android.view.View;

import com.vr9.cv62.tvl.bean.TemplateData;

/**
 * One page of the template detail feed: a template, or a native ad view (then the template is
 * null).
 */
public class TemplateTestItem {
    private final TemplateData normalVideo;
    private final View drawAdView;

    public TemplateTestItem(TemplateData normalVideo, View drawAdView) {
        this.normalVideo = normalVideo;
        this.drawAdView = drawAdView;
    }

    public TemplateData getNormalVideo() {
        return normalVideo;
    }

    public View getDrawAdView() {
        return drawAdView;
    }

    public boolean isAdVideoView() {
        // Decided only by the ad view, so an item with both set counts as an ad.
        return drawAdView != null;
    }
}
