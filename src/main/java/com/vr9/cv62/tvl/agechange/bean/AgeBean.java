/*
 * getResultImage returns the raw Base64 text, which AgeCameraActivity decodes only when it is
 * non-empty.
 */
package com.vr9.cv62.tvl.agechange.bean;

/**
 * Answer of the age change and cartoon face services (parsed with Gson). resultImage is the
 * Base64 JPEG; it is absent when the server reports an error.
 */
public class AgeBean {
    public String resultImage;

    public String getResultImage() {
        return resultImage;
    }
}
