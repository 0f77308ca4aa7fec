/*
 * Carries one frame record exactly as the remote catalogue JSON gives it. Gson fills the public
 * fields by name, so each field name must match its JSON key, and the getters only read them back.
 * The stored counterpart, RahmenData, has the same frame fields but keeps isVip as a boolean and
 * adds a class and a last-use time.
 */
package com.vr9.cv62.tvl.rahmen.bean;

/**
 * One entry of the remote frame catalogue as Gson reads it; isVip is the text "true" or "false".
 */
public class RahmenBackstageData {
    public String name;
    public String isVip;
    public String url;
    public String smallUrl;
    public int urlWidth;
    public int urlHeight;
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

    public String getSmallUrl() {
        return smallUrl;
    }

    public int getUrlWidth() {
        return urlWidth;
    }

    public int getUrlHeight() {
        return urlHeight;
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
