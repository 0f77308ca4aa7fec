/*
 * Holds one day's almanac entry as ten text fields that LitePal can persist as a table row and
 * Java serialization can carry whole. The constructor and setters store text exactly as given, and
 * most getters return it unchanged; only getTs and getWh alter their result, by cutting a label
 * out of the stored text.
 */
package com.vr9.cv62.tvl.weather.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

@SuppressWarnings("all")
public class CalendarMolde extends LitePalSupport implements Serializable {
    public String d;//阳历
    public String nl;//阴历
    public String yi;//宜
    public String ji;//忌
    public String wh;//五行：xxxx
    public String ts;//胎神:xxx
    public String js;//吉神
    public String cs;//冲煞：xxx
    public String xs;//凶神
    public String csh;//冲煞十二生肖

    /**
     * Arguments map onto fields in declaration order, date to d through clashZodiac to csh, with
     * no trimming, so any label prefix stays in the stored value.
     */
    public CalendarMolde(String date, String lunar, String suitable, String avoid, String elements, String fetalGod, String luckyGods, String clashDirection, String unluckyGods, String clashZodiac) {
        this.d = date;
        this.nl = lunar;
        this.yi = suitable;
        this.ji = avoid;
        this.wh = elements;
        this.ts = fetalGod;
        this.js = luckyGods;
        this.cs = clashDirection;
        this.xs = unluckyGods;
        this.csh = clashZodiac;
    }

    public String getCs() {
        return cs;
    }

    public String getCsh() {
        return csh;
    }

    public String getD() {
        return d;
    }

    public String getJi() {
        return ji;
    }

    public String getJs() {
        return js;
    }

    public String getNl() {
        return nl;
    }


    /**
     * Removes every occurrence of the label written with an ASCII colon, so "胎神:xxx" reads as
     * "xxx"; text using a full-width colon comes back whole. ts must be non-null.
     */
    public String getTs() {
        return ts.replace("胎神:", "");
    }



    /**
     * This label uses a full-width colon, so "五行：xxxx" reads as "xxxx" but an ASCII-colon form is
     * left intact; wh must be non-null.
     */
    public String getWh() {
        return wh.replace("五行：", "");
    }


    public String getXs() {
        return xs;
    }


    public String getYi() {
        return yi;
    }


    public void setCs(String clashDirection) {
        this.cs = clashDirection;
    }

    public void setCsh(String clashZodiac) {
        this.csh = clashZodiac;
    }

    public void setD(String date) {
        this.d = date;
    }

    public void setJi(String avoid) {
        this.ji = avoid;
    }

    public void setJs(String luckyGods) {
        this.js = luckyGods;
    }

    public void setNl(String lunar) {
        this.nl = lunar;
    }

    public void setTs(String fetalGod) {
        this.ts = fetalGod;
    }

        public void setWh(String elements) {
            this.wh = elements;
        }

        public void setXs(String unluckyGods) {
            this.xs = unluckyGods;
        }

        public void setYi(String suitable) {
            this.yi = suitable;
        }

        /**
         * Leaves every field null, so getTs and getWh need their fields set before they are
         * called.
         */
        public CalendarMolde() {
        }
    }
