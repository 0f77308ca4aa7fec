/*
 * Turns two yyyy-MM-dd strings into an elapsed-age text of years, months and days, each followed
 * by its Chinese unit suffix. calculateAgeText uses java.time Period on API 26 and above.
 * Otherwise it delegates to calculateAgeTextLegacy, which does the subtraction by hand with
 * Calendar borrowing. The two paths treat zero parts differently.
 */
package dalnenor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AgeCalculator {
    public int year;
    public int month;
    public int day;

    public static String calculateAgeText(String startDateStr, String endDateStr) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            LocalDate startDate = LocalDate.parse(startDateStr);
            LocalDate endDate = LocalDate.parse(endDateStr);
            Period age = Period.between(startDate, endDate);
            StringBuffer stringBuffer = new StringBuffer();
            // Period.between does the month and year borrowing itself. The years and months parts
            // are omitted only while they are zero, so zero months and days still print once years
            // is non-zero.
            if (age.getYears() == 0) {
                if (age.getMonths() == 0){
                    stringBuffer.append(age.getDays());
                    stringBuffer.append("天");
                } else {
                    stringBuffer.append(age.getMonths());
                    stringBuffer.append("个月");
                    stringBuffer.append(age.getDays());
                    stringBuffer.append("天");
                }
            } else {
                stringBuffer.append(age.getYears());
                stringBuffer.append("岁");
                stringBuffer.append(age.getMonths());
                stringBuffer.append("个月");
                stringBuffer.append(age.getDays());
                stringBuffer.append("天");
            }
            return stringBuffer.toString();
        } else {
            // 在 Android API 26 以下版本实现相同功能
            return calculateAgeTextLegacy(startDateStr, endDateStr);
        }
    }

    /**
     * A parse failure prints its stack trace and leaves that side's parts at 0. Calendar months
     * are 0-based, which cancels out in the subtraction.
     */
    public static String calculateAgeTextLegacy(String startDateStr, String endDateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        int startYear = 0;
        int startMonth = 0;
        int startDay = 0;

        try {
            Date startDate = sdf.parse(startDateStr);
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.setTime(startDate);
            startYear = calendarStart.get(Calendar.YEAR);
            startMonth = calendarStart.get(Calendar.MONTH);
            startDay = calendarStart.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int endYear = 0;
        int endMonth = 0;
        int endDay = 0;
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendarEnd = Calendar.getInstance();
        try {
            calendarEnd.setTime(sdf.parse(endDateStr));
            endYear = calendarEnd.get(Calendar.YEAR);
            endMonth = calendarEnd.get(Calendar.MONTH);
            endDay = calendarEnd.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int years = endYear - startYear;
        int months = endMonth - startMonth;
        int days = endDay - startDay;

        // Example: start day 31 and end day 15 give -16. One month is taken, and the length of the
        // month before the end month is added, e.g. 30, giving 14.
        if (days < 0) {
            months--;
            calendarEnd.add(Calendar.MONTH, -1);
            days += calendarEnd.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        // Example: start month 10 and end month 2 give -8. That becomes 4, and one year is taken.
        if (months < 0) {
            months += 12;
            months = months % 12;
            years--;
        }

        // Zero parts are dropped here, so equal dates yield an empty string.
        String ageText = (years > 0 ? years + "岁" : "")
                + (months > 0 ? months + "个月" : "")
                + (days > 0 ? days + "天" : "");

        return ageText;
    }


}
