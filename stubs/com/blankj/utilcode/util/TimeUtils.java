// Plain stand-in for the utilcode library's TimeUtils (com.blankj.utilcode.util), written from the app's calls:
// formats a Date with "yyyy-MM-dd HH:mm:ss" or with the given DateFormat.
package com.blankj.utilcode.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    private TimeUtils() {
    }

    public static String date2String(Date date) {
        return date2String(date, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()));
    }

    public static String date2String(Date date, DateFormat format) {
        return format.format(date);
    }
}
