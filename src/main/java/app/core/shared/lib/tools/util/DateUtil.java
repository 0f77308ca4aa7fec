/*
 * Holds the paired notification texts and formats dates as year-month-day.
 */
package app.core.shared.lib.tools.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Title and tip of the daily image notification, picked by push count; tips[i] goes with
     * titles[i], so both arrays have the same length.
     */
    public static final String[] titles = {
            "今日美图已送达",
            "你的专属模板上新啦",
            "周末拍照灵感",
            "换个背景，换种心情",
            "老照片也能焕然一新",
            "今天也要元气满满",
            "热门表情包更新了"
    };
    public static final String[] tips = {
            "点击查看今天为你挑选的精美图片",
            "新模板已上线，快来制作你的美照吧",
            "花草、旅行、节日模板等你来用",
            "一键换背景，让照片更有趣",
            "试试老照片修复，重温美好回忆",
            "打开看看今天的天气和黄历吧",
            "斗图必备，新表情包等你来领"
    };

    //格式化日期：yyyy-MM-dd
    public static String formatDate(Date date) {
        // A new SimpleDateFormat is made on each call because that class keeps mutable state and
        // must not be shared across threads. The day is taken in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }
}
