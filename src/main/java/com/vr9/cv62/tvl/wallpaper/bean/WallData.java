/*
 * One wallpaper as a LitePal row: name, image URL, a vip flag and the category it belongs to.
 * Serializable lets the object travel in a Bundle.
 */
package com.vr9.cv62.tvl.wallpaper.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * Wallpaper stored by LitePal; time is when its reward unlock was last watched.
 */
public class WallData extends LitePalSupport implements Serializable {
    public String name;
    public String url;
    /**
     * A vip wallpaper stays marked in the grid until AdUtils.isAccessible allows it.
     */
    public boolean vip;
    /**
     * Milliseconds as stored by the caller; zero on a row that has never been unlocked.
     */
    public long time;
    // Category (tab) name; "热门" rows are copies rebuilt by WallDataUtil.loadHotData
    public String classes;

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

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }
}
