/*
 * LitePal row holding the template name in name and the shown count in number; only the count has
 * a getter, and number is 0 before setNumber.
 */
package com.vr9.cv62.tvl.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * Stored by LitePal: the "people used today" count shown for a template, saved the first time the
 * template is shown so it stays the same afterwards.
 */
public class PeopleNumBean extends LitePalSupport implements Serializable {
    public String name;
    public int number;

    public int getNumber() {
        return number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
