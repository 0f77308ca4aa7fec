/*
 * Holds one image's file path, a long time and a selection flag, with plain accessors.
 */
package com.vr9.cv62.tvl.bean;

public class ImageTime {
    public long time;
    public String filePath;
    public boolean isSelect;

    public String getFilePath() {
        return filePath;
    }

    public long getTime() {
        return time;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * The flag starts false in a new object; the boolean uses the isSelect/setSelect naming
     * pattern.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }


    public void setTime(long time) {
        this.time = time;
    }
}
