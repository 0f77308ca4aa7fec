/*
 * Holder with getters and setters; because int src defaults to 0, an entry built with only setUrl
 * already has src 0 and so relies on its url.
 */
package com.vr9.cv62.tvl.bean;

/**
 * One banner image of the new-user dialog: a drawable id in src, or 0 and a url to load.
 */
public class UrlBean {
    public int src;
    public String url;

    public int getSrc() {
        return src;
    }

    public String getUrl() {
        return url;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
