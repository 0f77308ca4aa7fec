/*
 * Getters-only Gson target whose field names must match the JSON keys; a missing string key leaves
 * its field null. previewUrl is spelled with a lower-case v here, unlike preViewUrl in
 * TemplateData.
 */
package com.vr9.cv62.tvl.bean;

/**
 * One entry of a remote template list (filled by Gson); TemplateStore turns it into a
 * TemplateData row. isVip is text ("false" or anything else), as in BackstageData.
 */
public class TemplateBackstageData {
    public String name;
    public String isVip;
    public String url;
    public String previewUrl;
    public String smallUrl;
    /**
     * Missing placement keys leave these floats at 0.
     */
    public float x;
    public float y;
    public float width;
    public float height;

    public String getName() {
        return name;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getUrl() {
        return url;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
