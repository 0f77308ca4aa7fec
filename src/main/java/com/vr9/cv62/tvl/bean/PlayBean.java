/*
 * Plain LitePal row with a getter and setter for each of its four fields; saving and querying come
 * from LitePalSupport. name and classes are free text, vip defaults to false, and time defaults to
 * 0, so an entry whose time was never set reads 0.
 */
package com.vr9.cv62.tvl.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * A "play" entry stored by LitePal; time is when its reward unlock was last watched.
 */
public class PlayBean extends LitePalSupport implements Serializable {
    public String classes;
    public String name;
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
