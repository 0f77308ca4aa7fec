/*
 * Holder with getters and setters; pos is an index into the photo list and time is a long, both 0
 * until set.
 */
package com.vr9.cv62.tvl.bean;

/**
 * Where a new day starts in the photo list: the index and that day's time.
 */
public class TimePoint {
    public int pos;
    public long time;

    public int getPos() {
        return pos;
    }

    public long getTime() {
        return time;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
