/*
 * A Serializable pair of a path and a long time.
 */
package com.vr9.cv62.tvl.bean;

import java.io.Serializable;

public class VideoEditInfo
        implements Serializable{
    public String path;
    public long time;

    /**
     * Puts time in single quotes like the path, for example VideoEditInfo{path='a.mp4',
     * time='1500'}.
     */
    @Override
    public String toString() {
        return "VideoEditInfo{" +
                "path='" + path + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
