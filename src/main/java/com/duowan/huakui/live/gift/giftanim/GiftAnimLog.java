/*
 * Wraps android.util.Log for the gift animation code, formatting messages with Locale.ENGLISH and
 * tagging them with the caller's class name.
 */
package com.duowan.huakui.live.gift.giftanim;

import android.util.Log;

/**
 * 礼物动画日志
 */
public class GiftAnimLog {
    /**
     * When false, only WARN and ERROR messages are printed; DEBUG and VERBOSE are dropped.
     */
    public static boolean enabled = false;
    private static final String tag = GiftAnimLog.class.getSimpleName() + "|";

    public static void error(Object source, String format, Object... extra) {
        log(Log.ERROR, source, format, extra);
    }

    public static void debug(Object source, String format, Object... extra) {
        // The debug and verbose messages also begin with the "GiftAnimLog|" prefix, while error
        // and warn messages do not.
        log(Log.DEBUG, source, tag + format, extra);
    }

    public static void warn(Object source, String format, Object... extra) {
        log(Log.WARN, source, format, extra);
    }

    public static void verbose(Object source, String format, Object... extra) {
        log(Log.VERBOSE, source, tag + format, extra);
    }

    private static void log(int level, Object source, String pattern, Object... extra) {
        logWithThrowable(level, source, null, pattern, extra);
    }

    private static void logWithThrowable(int level, Object source, Throwable throwable, String pattern, Object... extra) {
        // Log.WARN and Log.ERROR rank above DEBUG and VERBOSE, so warnings and errors always pass
        // this check.
        if (level >= Log.WARN || enabled) {
            String stringFormat = GiftAnimDownloader.format(pattern, extra);
            Log.println(level, tagFor(source), stringFormat);
            if (throwable != null) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * A Class source gives its own simple name and any other object gives its runtime class, for
     * example "GiftAnimLog|GiftAnimTaskQueue"; source must not be null.
     */
    private static String tagFor(Object source) {
        return tag + (source instanceof Class
                ? ((Class<?>) source).getSimpleName()
                : source.getClass().getSimpleName());
    }
}
