/*
 * Holds an int code, a message and a nested EngineData payload in public fields.
 */
package com.vr9.cv62.tvl.bean;

public class EngineBean {
    public int code;
    public String message;
    public EngineData data;
}
