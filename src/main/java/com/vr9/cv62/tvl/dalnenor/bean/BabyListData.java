/*
 * Plain in-memory holder for one album card, not a LitePal row like BabyData: a day stamp, the
 * paths of that day's photos and a layout code, all set and read through unchecked accessors.
 */
package com.vr9.cv62.tvl.dalnenor.bean;

import java.util.List;

/**
 * One card of the baby album: the photos of one day. type is the thumbnail layout, 0, 1 or 2 for
 * one, two or three thumbnails.
 */
public class BabyListData {
    public List<String> pathList;
    public long time;
    public int type;

    public List<String> getPathList() {
        return pathList;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setPathList(List<String> pathList) {
        this.pathList = pathList;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }
}
