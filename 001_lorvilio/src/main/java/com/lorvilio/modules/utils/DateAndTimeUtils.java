package com.lorvilio.modules.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

/**
 * 日期和时间工具类
 */
public abstract class DateAndTimeUtils extends DateUtils {

    /* 默认格式, 每个线程一个 */
    private static final ThreadLocal<DateFormat> DATE_FORMAT = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

    /* 按照自定义格式, 每个线程一个 */
    private static final ThreadLocal<SimpleDateFormat> PATTERN_DATE_FORMAT = ThreadLocal.withInitial(SimpleDateFormat::new);

    /**
     * 本地日期和时间格式化，格式：yyyy-MM-dd HH:mm:ss
     *
     * @return 日期时间字符串
     */
    public static String format() {
        return format(new Date());
    }

    /**
     * 根据自定义格式输出当前时间
     *
     * @param pattern 日期/时间格式化模板
     *
     * @return 当前时间指定格式的字符串
     */
    public static String format(final String pattern) {
        return format(new Date(), pattern);
    }

    /**
     * 根据自定义格式输出指定时间
     *
     * @param date 要格式化的时间
     * @param pattern 日期/时间格式化模板
     *
     * @return 要格式化的时间的指定格式的字符串
     */
    public static String format(final Date date, final String pattern) {
        // SimpleDateFormat is not thread-safe, so each thread changes only its own instance. The
        // pattern stays set from the previous call on that thread, so it is applied again on every
        // call.
        PATTERN_DATE_FORMAT.get().applyPattern(pattern);
        return PATTERN_DATE_FORMAT.get().format(date);

    }

    /**
     * 根据默认格式输出
     *
     * @return 要格式化的时间的指定格式的字符串
     */
    public static String format(final Date date) {
        // Uses the fixed "yyyy-MM-dd HH:mm:ss" instance, kept apart from the custom-pattern one so
        // that custom patterns never alter it.
        return DATE_FORMAT.get().format(date);
    }
}
