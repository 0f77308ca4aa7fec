/*
 * Adds only setPicUrl, which stores the picture url through HomeBanner's setUrl.
 */
package com.vr9.cv62.tvl.bean;

/**
 * One page of the "more apps" banner on the settings page: a picture url, the page's HomeBanner url.
 */
public class BannerBean extends HomeBanner {

    public void setPicUrl(String picUrl) {
        setUrl(picUrl);
    }
}
