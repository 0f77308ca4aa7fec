/*
 * Holds one photo frame as a LitePal row: LitePal maps each public field to a column of the same
 * name, and the getters and setters only read and write those fields. Because the class is
 * Serializable, a whole frame can be handed to another screen as an Intent extra. Callers save
 * rows through the LitePalSupport methods this class inherits; no code here touches the database
 * itself.
 */
package com.vr9.cv62.tvl.rahmen.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * Photo frame stored by LitePal, filled from the remote "rahmenClasses" catalogue by RahmenSync.
 * urlWidth/urlHeight are the frame image's size; x, y, width and height place the user's photo
 * inside it. time is when the frame was last used (0 = never).
 */
public class RahmenData extends LitePalSupport implements Serializable {
    public String classes;
    public String name;
    public String url;
    public String smallUrl;
    public int urlWidth;
    public int urlHeight;
    public float x;
    public float y;
    public float width;
    public float height;
    /**
     * Stored as a real boolean column, unlike the "true"/"false" text that RahmenBackstageData
     * receives.
     */
    public boolean isVip;
    public long time;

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

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public int getUrlWidth() {
        return urlWidth;
    }

    public void setUrlWidth(int urlWidth) {
        this.urlWidth = urlWidth;
    }

    public int getUrlHeight() {
        return urlHeight;
    }

    public void setUrlHeight(int urlHeight) {
        this.urlHeight = urlHeight;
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

    public boolean isVip() {
        return isVip;
    }

    /**
     * The accessors are named isVip() and setVip(), not getIsVip/setIsVip, while the field and its
     * column keep the name isVip.
     */
    public void setVip(boolean vip) {
        isVip = vip;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
