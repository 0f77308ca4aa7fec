/*
 * Describes one city as a LitePal-persisted, serializable row: lookup data (code, name, province,
 * two pinyin forms, coordinates and the solr sort key) plus street, district and two flags.
 * DBHelper fills the table from the bundled city list and sorts it by solr. Neither constructor
 * sets the flags, street, district or index, which keep their defaults until a setter or direct
 * write changes them.
 */
package com.vr9.cv62.tvl.weather.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

@SuppressWarnings("all")
public class CityInfo extends LitePalSupport implements Serializable {
    /**
     * Stays 0 unless the two-argument constructor or setIndex provides a value.
     */
    public int index = 0;
    public String code;
    public String name;
    public String province;
    public String fullpinyin;
    public String shortpinyin;
    /**
     * Reached through getStreet and setStreet despite the capital S in the field name.
     */
    public String Street;
    public String district;
    public double latitude;
    public double longtitude;
    /**
     * Sort key: DBHelper.getAllCityData orders the whole table by this column.
     */
    public String solr;
    //是否为定位
    public boolean isLocation = false;
    //是否为默认
    public boolean isDefault;


    /**
     * Parameter order matches the cursor column order used by DBHelper.setCityData, columns 0 to
     * 7; index stays 0, both flags stay false, and Street and district stay null.
     */
    public CityInfo(String code, String name, String province, String fullpinyin,
                    String shortpinyin, double latitude, double longtitude, String solr) {
        this.code = code;
        this.name = name;
        this.province = province;
        this.fullpinyin = fullpinyin;
        this.shortpinyin = shortpinyin;
        this.latitude = latitude;
        this.longtitude = longtitude;
        this.solr = solr;
    }

    /**
     * Builds a partial entry carrying only solr and index; every other reference field is null and
     * both coordinates are 0.
     */
    public CityInfo(String solr, int index) {
        this.solr = solr;
        this.index = index;
    }

    public String getCode() {
        return code;
    }

    public String getDistrict() {
        return district;
    }

    public String getFullpinyin() {
        return fullpinyin;
    }

    public int getIndex() {
        return index;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getShortpinyin() {
        return shortpinyin;
    }

    public String getSolr() {
        return solr;
    }

    public String getStreet() {
        return Street;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isLocation() {
        return isLocation;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The boolean accessors drop the is prefix: setDefault writes isDefault and setLocation writes
     * isLocation.
     */
    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setFullpinyin(String fullpinyin) {
        this.fullpinyin = fullpinyin;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocation(boolean location) {
        isLocation = location;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setShortpinyin(String shortpinyin) {
        this.shortpinyin = shortpinyin;
    }

    public void setSolr(String solr) {
        this.solr = solr;
    }

    public void setStreet(String street) {
        Street = street;
    }
}
