/*
 * Pairs an int resSrc with a url string; the accessors copy values directly, and resSrc stays 0 if
 * never set.
 */
package com.vr9.cv62.tvl.bean;

public class HomeBanner {
    public int resSrc;
    public String url;

    public int getResSrc() {
        return resSrc;
    }

    public String getUrl() {
        return url;
    }

    public void setResSrc(int resSrc) {
        this.resSrc = resSrc;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
