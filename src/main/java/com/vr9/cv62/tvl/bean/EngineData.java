/*
 * Five public string fields with no accessors or behavior.
 */
package com.vr9.cv62.tvl.bean;

public class EngineData {
    public String os;
    public String imei;
    public String callback;
    public String callback_url;
    public String androidid;
}
