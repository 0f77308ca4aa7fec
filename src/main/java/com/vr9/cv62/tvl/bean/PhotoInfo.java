/*
 * Plain holder for one picker grid cell; isSelect is an int and has only a setter here. An empty
 * path marks a cell with no photo, which All2PhotoActivity.onPhotoChosen ignores.
 */
package com.vr9.cv62.tvl.bean;

/**
 * One photo of the picker grid. The test items ("a0".."a2") stand for the sample photos shown in
 * test mode; isSelect is 1 for the photo just tapped.
 */
public class PhotoInfo {
    public String path;
    public boolean test;
    public int isSelect;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isTest() {
        return test;
    }

    public void setTest(boolean test) {
        this.test = test;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
