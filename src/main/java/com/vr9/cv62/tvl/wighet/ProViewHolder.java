/*
 * Reuses the home banner pages and sets an empty tap listener, so taps on a page do nothing.
 */
package com.vr9.cv62.tvl.wighet;

import app.feature.common.core.banner.HomeBannerAdapter;

/**
 * Pages of the "more apps" banner on the settings page: the home banner's pages, one picture per
 * BannerBean, with no tap action.
 */
public class ProViewHolder extends HomeBannerAdapter {

    public ProViewHolder() {
        setOnItemClickListener(position -> {
        });
    }
}
