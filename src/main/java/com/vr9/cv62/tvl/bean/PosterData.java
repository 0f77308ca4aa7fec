/*
 * Getters-only Gson target; the field names name, classes and url must match the JSON keys, and
 * any missing key leaves its field null.
 */
package com.vr9.cv62.tvl.bean;

/**
 * One home banner poster, read by Gson from the "posterClasses4" JSON: its image url, its title
 * and the class that decides what a tap opens.
 */
public class PosterData {
    public String name;
    public String classes;
    public String url;

    public String getName() {
        return name;
    }

    public String getClasses() {
        return classes;
    }

    public String getUrl() {
        return url;
    }
}
