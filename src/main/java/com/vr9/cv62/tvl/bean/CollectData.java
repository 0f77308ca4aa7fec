/*
 * A LitePal-persisted record holding a collect string, a name and a long time; it also implements
 * Serializable.
 */
package com.vr9.cv62.tvl.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class CollectData  extends LitePalSupport implements Serializable {
    public String collect;
    public String name;
    public long time;

    public String getCollect() {
        return collect;
    }

    public String getName() {
        return name;
    }

    /**
     * Boxes the primitive field into a Long, so the result is never null.
     */
    public Long getTime() {
        return time;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The Long argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setTime(Long time) {
        this.time = time;
    }
}
