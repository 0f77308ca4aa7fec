/*
 * LitePal row for one template with a getter and setter per field; LitePalSupport maps the public
 * fields to columns and supplies saving and querying. url and preViewUrl sit beside the int fields
 * src and preViewSrc, while smallUrl has no int partner. vip here is a boolean, unlike the text
 * isVip of TemplateBackstageData.
 */
package com.vr9.cv62.tvl.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * Photo template stored by LitePal; like MbData, each image has a url and an int resource field.
 */
public class TemplateData extends LitePalSupport implements Serializable {
    public String classes;
    public String name;
    public String url;
    public String preViewUrl;
    public String smallUrl;
    /**
     * Both ints are 0 until set; 0 is never a valid Android resource id, so it can mark a row that
     * has only urls.
     */
    public int src;
    public int preViewSrc;
    /**
     * Placement values are stored exactly as the setters get them; nothing here checks them, so a
     * zero or negative width or height is kept.
     */
    public float x;
    public float y;
    public float width;
    public float height;
    /**
     * collect is text, not a boolean, and stays null until setCollect is called.
     */
    public String collect;
    /**
     * time is 0 and vip is false until their setters run.
     */
    public long time;
    public boolean vip;

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPreViewUrl() {
        return preViewUrl;
    }

    public void setPreViewUrl(String preViewUrl) {
        this.preViewUrl = preViewUrl;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public int getPreViewSrc() {
        return preViewSrc;
    }

    public void setPreViewSrc(int preViewSrc) {
        this.preViewSrc = preViewSrc;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
