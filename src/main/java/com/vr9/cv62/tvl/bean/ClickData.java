/*
 * A persisted counter that extends LitePal's LitePalSupport, so each instance maps to a table row
 * with name and clickTimes columns.
 */
package com.vr9.cv62.tvl.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class ClickData extends LitePalSupport implements Serializable {
    /**
     * Starts at 0 in a new object; the setter stores any int without bounds.
     */
    public int clickTimes;
    public String name;


    public int getClickTimes() {
        return clickTimes;
    }

    public String getName() {
        return name;
    }

    public void setClickTimes(int clickTimes) {
        this.clickTimes = clickTimes;
    }

    public void setName(String name) {
        this.name = name;
    }
}
