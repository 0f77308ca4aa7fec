/*
 * Immutable pair of a template and an ad view for one feed page; the getters return exactly what
 * was passed in.
 */
package app.main.ui.core.template.model;

import android.view.View;

import com.vr9.cv62.tvl.bean.MbData;

/**
 * One page of the template detail feed: a template, or a native ad view (then mbData is null).
 */
public class ImageItem {
    private final MbData mbData;
    private final View adView;

    public ImageItem(MbData mbData, View adView) {
        this.mbData = mbData;
        this.adView = adView;
    }

    public MbData getMbData() {
        return mbData;
    }

    public View getAdView() {
        return adView;
    }
}
