/*
 * Both flags start false and change only through the setters or direct writes, since the fields
 * are public; nothing here keeps a single entry selected.
 */
package com.vr9.cv62.tvl.agechange.bean;

/**
 * One entry of the age / cartoon list under the result photo: whether it is the selected entry
 * and whether its result has been unlocked.
 */
public class AgeData {
    public boolean select;
    public boolean unLock;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isUnLock() {
        return unLock;
    }

    public void setUnLock(boolean unLock) {
        this.unLock = unLock;
    }
}
