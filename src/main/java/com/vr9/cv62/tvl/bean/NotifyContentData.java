/*
 * LitePal row with setters only; as a LitePalSupport subclass, its public fields map to table
 * columns, and Serializable lets it go into a Bundle.
 */
package com.vr9.cv62.tvl.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * Notification text stored by LitePal, copied from NotifyContentData2 by RahmenSync.syncNotifyJson.
 */
public class NotifyContentData extends LitePalSupport implements Serializable {
    public String title;
    public String content;
    public String url;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
