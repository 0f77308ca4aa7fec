/*
 * The one constructor sets all three values and getters read them; there are no setters, though
 * the public fields can still be written. src holds a drawable resource id.
 */
package com.vr9.cv62.tvl.bean;

/**
 * One page of the VIP benefits pager: a drawable resource, a title and a line of text.
 */
public class ProBean {
    public int src;
    public String title;
    public String content;

    public ProBean(int src, String title, String content) {
        this.src = src;
        this.title = title;
        this.content = content;
    }

    public int getSrc() {
        return src;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
