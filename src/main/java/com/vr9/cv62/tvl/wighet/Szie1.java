/*
 * Holds attribute ids for a scrolling calendar, with named index constants into that array.
 */
package com.vr9.cv62.tvl.wighet;

public class Szie1 {
    /**
     * The array has eighteen entries. Each index constant below, numbered 0 to 17, selects the
     * entry at that position. Reordering the array without renumbering the constants makes each
     * name point at a different attribute.
     */
    public static final int[] ScrollerCalendar = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011
    };

    /**
     * 分割线颜色
     */
    public static final int ScrollerCalendar_dividerColor = 0;
    /**
     * 公历（实际年）颜色
     */
    public static final int ScrollerCalendar_yearHeaderTextColor = 1;
    /**
     * 公历（实际年）高度
     */
    public static final int ScrollerCalendar_yearHeaderTextHeight = 2;
    /**
     * 公历（实际年）字体大小
     */
    public static final int ScrollerCalendar_yearHeaderTextSize = 3;
    /**
     * 农历年颜色
     */
    public static final int ScrollerCalendar_yearHeaderLunarTextColor = 4;
    /**
     * 农历年高度
     */
    public static final int ScrollerCalendar_yearHeaderLunarTextHeight = 5;
    /**
     * 农历年字体大小
     */
    public static final int ScrollerCalendar_yearHeaderLunarTextSize = 6;
    /**
     * 年份头部分隔点的颜色
     */
    public static final int ScrollerCalendar_yearHeaderDashColor = 7;
    /**
     * 月份字体颜色
     */
    public static final int ScrollerCalendar_monthLabelTextColor = 8;
    /**
     * 月份字体大小
     */
    public static final int ScrollerCalendar_monthLabelTextSize = 9;
    /**
     * 月份字体高度
     */
    public static final int ScrollerCalendar_monthLabelTextHeight = 10;
    /**
     * 日期字体颜色
     */
    public static final int ScrollerCalendar_dayLabelTextColor = 11;
    /**
     * 当天的日期字体颜色
     */
    public static final int ScrollerCalendar_dayLabelTextTodayColor = 12;
    /**
     * 日期字体大小
     */
    public static final int ScrollerCalendar_dayLabelTextSize = 13;
    /**
     * 日期圆形背景颜色
     */
    public static final int ScrollerCalendar_dayLabelCircleBgColor = 14;
    /**
     * 日期圆形背景半径
     */
    public static final int ScrollerCalendar_dayLabelCircleRadius = 15;
    /**
     * 月份中日期行的高度
     */
    public static final int ScrollerCalendar_monthDayRowHeight = 16;
    /**
     * 是否显示公历旁边的农历标签
     */
    public static final int ScrollerCalendar_showYearLunarLabel = 17;
}
