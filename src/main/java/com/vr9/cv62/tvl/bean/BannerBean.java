package com.vr9.cv62.tvl.bean;

/**
 * One page of the "more apps" banner on the settings page: a picture url.
 */
public class BannerBean {
    public String picUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
