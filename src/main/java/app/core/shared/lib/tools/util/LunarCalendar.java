/*
 * Turns a solar date into Chinese lunar-date text. LunarTime does the date conversion, and the
 * name tables here turn its year, month and day into words.
 */
package app.core.shared.lib.tools.util;

/**
 * Chinese names of a lunar date: stem-branch year, zodiac animal, month and day.
 */
public class LunarCalendar {
    public static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    public static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    public static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    public static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    public static final String[] NUMBERS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * Holds the last converted date; each toLunar call replaces it, so one instance should not
     * serve two threads at once.
     */
    public LunarTime lunar;

    public void setSolarDate(int year, int month, int day) {
        lunar = LunarTime.from(year, month, day);
    }

    /**
     * {干支年, 生肖, 月, 日, 农历年, 月+日}, e.g. 2024-09-17 gives
     * {"甲辰年", "龙", "八月", "十五", "2024", "八月十五"}.
     */
    public String[] toLunar(int year, int month, int day) {
        setSolarDate(year, month, day);
        // Shifting by 4 lines the year up with the 60-year cycle: for 2024, cycle 2020 gives
        // GAN[0] 甲, ZHI[4] 辰 and ANIMALS[4] 龙.
        int cycle = lunar.year - 4;
        // A leap month gets 闰 in front of the same month name, e.g. 闰四月.
        String monthName = (lunar.leap ? "闰" : "") + MONTHS[lunar.month - 1] + "月";
        String dayName = dayName(lunar.day);
        return new String[]{GAN[cycle % 10] + ZHI[cycle % 12] + "年", ANIMALS[cycle % 12],
                monthName, dayName, String.valueOf(lunar.year), monthName + dayName};
    }

    //初一 … 初十、十一 … 十九、二十、廿一 … 廿九、三十
    private static String dayName(int day) {
        // For 15, the second test gives "十" + NUMBERS[4], which is "十五"; 21 gives "廿" +
        // NUMBERS[0], which is "廿一".
        if (day <= 10) return "初" + NUMBERS[day - 1];
        if (day < 20) return "十" + NUMBERS[day - 11];
        if (day == 20) return "二十";
        if (day < 30) return "廿" + NUMBERS[day - 21];
        return "三十";
    }
}
