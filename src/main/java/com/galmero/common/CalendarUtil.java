/*
 * Wraps one Calendar in the default time zone and reads its fields. The no-argument constructor
 * leaves it at the moment of creation, while the other constructor and setTimeInMillis set it to
 * epoch milliseconds. Each getter reads whatever moment was set last.
 */
package com.galmero.common;

import java.util.Calendar;

/**
 * Date and time fields of a moment in the local time zone. getMonth is 1 to 12.
 */
public class CalendarUtil {
    private final Calendar calendar = Calendar.getInstance();

    public CalendarUtil() {
    }

    public CalendarUtil(long millis) {
        setTimeInMillis(millis);
    }

    public void setTimeInMillis(long millis) {
        calendar.setTimeInMillis(millis);
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        // Calendar.MONTH counts from 0, so January gives 0 + 1 = 1.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getHours() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinutes() {
        return calendar.get(Calendar.MINUTE);
    }

    public int getSecond() {
        return calendar.get(Calendar.SECOND);
    }
}
