package com.vr9.cv62.tvl.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * Same shape as ClickData but a separate LitePal class, so its counts live in their own table.
 */
public class TemplateClickData extends LitePalSupport implements Serializable {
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
