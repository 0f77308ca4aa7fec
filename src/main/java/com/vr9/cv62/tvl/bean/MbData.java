package com.vr9.cv62.tvl.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * Describes one template as a LitePal-persisted row. Each image layer can be given as a URL string
 * or as an int src value (main, small, foreground, people), alongside gifSrc, fps, person width
 * and scale, VIP and animated flags, collect and classes strings and a long time. Every accessor
 * copies its value directly, with no validation and no derived values.
 */
public class MbData extends LitePalSupport implements Serializable {
    /**
     * Each URL field and its matching src field are independent; setting one never clears or
     * changes the other, so code reading a layer must choose which one to use.
     */
    public String url;
    public String foregroundUrl;
    public boolean isVip;
    public boolean isGif; //表示模板和前景是否为动图
    public String name;
    public String smallUrl;
    public String peopleUrl;
    public int src;
    public int smallSrc;
    /**
     * Both floats default to 0.0f, and nothing here checks that width or scale is positive.
     */
    public float peopleWidth;
    public float peopleScale;
    /**
     * Stored exactly as set, with 0 as the value until setFps is called.
     */
    public int fps;
    public int foregroundSrc;
    /**
     * collect and classes are free-form strings that stay null until set.
     */
    public String collect;
    public String classes;

    public int gifSrc;
    public int peopleSrc;
    /**
     * Defaults to 0; unlike CollectData, the setter takes a primitive long, so null cannot reach
     * it.
     */
    public long time;

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public int getPeopleSrc() {
        return peopleSrc;
    }

    public void setPeopleSrc(int peopleSrc) {
        this.peopleSrc = peopleSrc;
    }

    public int getGifSrc() {
        return gifSrc;
    }

    public void setGifSrc(int gifSrc) {
        this.gifSrc = gifSrc;
    }

    public float getPeopleScale() {
        return peopleScale;
    }

    public void setPeopleScale(float peopleScale) {
        this.peopleScale = peopleScale;
    }

    public void setPeopleWidth(float peopleWidth) {
        this.peopleWidth = peopleWidth;
    }

    public float getPeopleWidth() {
        return peopleWidth;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallSrc(int smallSrc) {
        this.smallSrc = smallSrc;
    }

    public int getSmallSrc() {
        return smallSrc;
    }

    /**
     * The boolean accessors follow the isX/setX pattern, so the getters are isGif() and isVip()
     * rather than getIsGif().
     */
    public boolean isGif() {
        return isGif;
    }

    public void setGif(boolean gif) {
        isGif = gif;
    }

    public boolean isVip() {
        return isVip;
    }

    public int getForegroundSrc() {
        return foregroundSrc;
    }

    public void setForegroundSrc(int foregroundSrc) {
        this.foregroundSrc = foregroundSrc;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public String getForegroundUrl() {
        return foregroundUrl;
    }

    public String getName() {
        return name;
    }

    public int getSrc() {
        return src;
    }

    public String getPeopleUrl() {
        return peopleUrl;
    }

    public int getFps() {
        return fps;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setPeopleUrl(String peopleUrl) {
        this.peopleUrl = peopleUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setForegroundUrl(String foregroundUrl) {
        this.foregroundUrl = foregroundUrl;
    }
}
