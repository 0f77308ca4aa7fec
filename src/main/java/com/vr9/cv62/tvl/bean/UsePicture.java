/*
 * Bundles a Bitmap with int width, height and src values. The accessors copy references directly,
 * so getPicture returns the same Bitmap object, not a copy.
 */
package com.vr9.cv62.tvl.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class UsePicture implements Serializable {
    public Bitmap picture;
    /**
     * Width and height are stored apart from the Bitmap and never read from it, so they can differ
     * from its real size unless the caller keeps them in step.
     */
    public int width;
    public int height;
    public int src;

    public int getHeight() {
        return height;
    }

    public Bitmap getPicture() {
        return picture;
    }

    public int getSrc() {
        return src;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPicture(Bitmap picture) {
        this.picture = picture;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
