/*
 * One managed city as a LitePal row. It holds place fields, whether the city came from location,
 * whether it is the default, the cached weather JSON, and three display strings taken from that
 * JSON. Nothing here is computed. The derived strings stay in step with json only when the writer
 * updates all four together.
 */
package com.vr9.cv62.tvl.weather.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * A city the user manages (added by search or by location). json holds the last weather answer
 * (WeatherModel JSON); temperature, weatherState (weather img code) and info (weather text) are
 * taken from its realtime part by WeatherRequest.
 */
@SuppressWarnings("all")
public class CityManageSQL extends LitePalSupport implements Serializable {
    /**
     * City code as received from search or location; stored as given, not checked here.
     */
    public String code;
    public String name;
    public String province;
    public String district;
    public String street;
    //是否为定位
    public boolean isLocation;
    //是否为默认
    public boolean isDefault;
    /**
     * Weather text for list display, null until a weather answer has been stored.
     */
    public String info;
    public String json;
    /**
     * Kept as a String, exactly as taken from the answer, so no number parsing happens here.
     */
    public String temperature;
    public String weatherState;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public boolean getIsLocation() {
        return isLocation;
    }

    /**
     * Primitive flag, so a new row reads false until it is set and saved.
     */
    public boolean isDefault() {
        return isDefault;
    }

    public String getInfo() {
        return info;
    }

    public String getJson() {
        return json;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setIsLocation(boolean isLocation) {
        this.isLocation = isLocation;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setWeatherState(String weatherState) {
        this.weatherState = weatherState;
    }
}
