/*
 * A LitePal row keyed by wallpaper name that holds its unlock time.
 */
package com.vr9.cv62.tvl.wallpaper.bean;

import org.litepal.crud.LitePalSupport;

/**
 * Stored by LitePal: the unlock time of one wallpaper name, kept while WallData is rebuilt.
 */
public class WallTimeData extends LitePalSupport {
    public String name;
    public long time;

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
}
