/*
 * Getters-only counterpart; Gson fills it by field name, so the JSON keys must be title, content
 * and url.
 */
package com.vr9.cv62.tvl.bean;

/**
 * One entry of the remote notification list as Gson reads it; twin of NotifyContentData.
 */
public class NotifyContentData2 {
    public String title;
    public String content;
    public String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
