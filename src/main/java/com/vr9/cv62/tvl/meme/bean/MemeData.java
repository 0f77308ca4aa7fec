/*
 * LitePal row for one meme picture: category, name, image url, a VIP flag and an unlock time. It
 * is Serializable, so an instance can travel in an Intent or Bundle. classes can be set but has no
 * getter here.
 */
package com.vr9.cv62.tvl.meme.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * Meme picture stored by LitePal, filled from the remote "memeClasses" catalogue by MemeImporter.
 * time is when a VIP meme was last unlocked (0 = never).
 */
public class MemeData extends LitePalSupport implements Serializable {
    public String classes;
    public String name;
    public String url;
    public boolean isVip;
    public long time;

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

    public boolean isVip() {
        return isVip;
    }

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
