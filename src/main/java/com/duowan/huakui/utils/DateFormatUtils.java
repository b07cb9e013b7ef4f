/*
 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm" through one shared public SimpleDateFormat, in
 * the default time zone.
 */
package com.duowan.huakui.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public static String formatTime(long time) {
        return dateFormat.format(new Date(time));
    }


}
