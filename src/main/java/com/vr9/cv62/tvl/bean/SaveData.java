/*
 * A LitePal-persisted record that pairs a name with a data string, a score kept as text and a
 * needSave flag.
 */
package com.vr9.cv62.tvl.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class SaveData extends LitePalSupport implements Serializable {
    public String name;
    public String data;
    /**
     * needSave is a boxed Boolean that starts null, and isNeedSave unboxes it, so setNeedSave must
     * run first or a NullPointerException is thrown.
     */
    public Boolean needSave;
    /**
     * The score is text, so any numeric comparison needs parsing.
     */
    public String score;

    public String getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public boolean isNeedSave() {
        return needSave;
    }

    public void setNeedSave(boolean needSave) {
        this.needSave = needSave;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
