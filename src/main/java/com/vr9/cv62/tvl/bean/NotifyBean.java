/*
 * A LitePal-persisted record of six strings, including a notifyTitle and a classes value. It has
 * the same fields as BackstageData2 but extends LitePalSupport and implements Serializable, so its
 * instances can be stored as table rows.
 */
package com.vr9.cv62.tvl.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class NotifyBean extends LitePalSupport implements Serializable {
    /**
     * Every field is a String that stays null until its setter is called; LitePal stores each one
     * in its own column.
     */
    public String notifyTitle;
    public String classes;
    public String bgUrl;
    public String foregroundUrl;
    public String peopleUrl;
    public String name;

    public String getBgUrl() {
        return bgUrl;
    }

    public String getClasses() {
        return classes;
    }

    public String getForegroundUrl() {
        return foregroundUrl;
    }

    public String getName() {
        return name;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public String getPeopleUrl() {
        return peopleUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public void setForegroundUrl(String foregroundUrl) {
        this.foregroundUrl = foregroundUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotifyTitle(String notifyTitle) {
        this.notifyTitle = notifyTitle;
    }

    public void setPeopleUrl(String peopleUrl) {
        this.peopleUrl = peopleUrl;
    }
}
