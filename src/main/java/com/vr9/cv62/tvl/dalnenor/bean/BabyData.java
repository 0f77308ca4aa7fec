/*
 * LitePal row for one album photo, holding the image path and a day stamp; the accessors read and
 * write the public fields directly, with no checks or conversion.
 */
package com.vr9.cv62.tvl.dalnenor.bean;

import org.litepal.crud.LitePalSupport;

/**
 * One photo added to the baby album (stored by LitePal). time is the start of the photo's day in
 * milliseconds, so photos of one day share it.
 */
public class BabyData extends LitePalSupport {
    public String path;
    public long time;

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
