/*
 * Keeps one LitePal row per wallpaper name that counts how often it was opened, with plain
 * accessors.
 */
package com.vr9.cv62.tvl.wallpaper.bean;

import org.litepal.crud.LitePalSupport;

/**
 * Stored by LitePal; how often a wallpaper name was opened. clickTimes is a primitive int, so a
 * fresh row starts at zero.
 */
public class WallClickData extends LitePalSupport {
    public String name;
    public int clickTimes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getClickTimes() {
        return clickTimes;
    }

    public void setClickTimes(int clickTimes) {
        this.clickTimes = clickTimes;
    }
}
