/*
 * Holds one template record entirely as strings: four address fields (url, smallUrl,
 * foregroundUrl, peopleUrl), a name and two flags. Getters and setters pass values straight
 * through with no checks, so any field may be null.
 */
package com.vr9.cv62.tvl.bean;

public class BackstageData {
    public String foregroundUrl;
    /**
     * The VIP and animated-image flags are kept as text here, unlike the boolean fields of MbData;
     * this class does no parsing of their values.
     */
    public String isVip;
    public String smallUrl;
    public String isGif;
    public String url;
    public String peopleUrl;
    public String name;

    public String getForegroundUrl() {
        return foregroundUrl;
    }

    public String getIsGif() {
        return isGif;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getName() {
        return name;
    }

    public String getPeopleUrl() {
        return peopleUrl;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setForegroundUrl(String foregroundUrl) {
        this.foregroundUrl = foregroundUrl;
    }

    public void setIsGif(String isGif) {
        this.isGif = isGif;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeopleUrl(String peopleUrl) {
        this.peopleUrl = peopleUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
