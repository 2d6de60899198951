package com.lorvilio.modules.utils.common;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

/**
 * 基于{@code Date}和{@code Calendar}的日期和时间工具类
 */
public abstract class DateTimeUtils extends DateUtils {

    /**
     * 获取Date类型的{@code field}时间段的值
     * 
     * @param time 待获取的Date对象
     * @param field 时间的属性: year, month, date, hour, minutes, seconds
     *
     * @return 返回年月日时分秒数字
     */
    public static int getField(final Date time, final int field) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        return calendar.get(field);
    }

    /**
     * 按照当前时间获取以{@code (yyyy-MM-dd) [hour:minute:second]}分隔的今天{@code dayAmount}天的当前时间
     *
     * @param dayAmount 获取之前(负数)或者之后(正数)多少天
     * @param hour 设置获取时间的小时
     * @param minute 设置获取时间的分
     * @param second 设置获取时间的秒
     *
     * @return 返回{@code Date}格式的今天之前或者之后的时间
     */
    public static Date getFromToday(final int dayAmount, final int hour, final int minute, final int second) {
        return getFromDate(new Date(), dayAmount, hour, minute, second);
    }

    /**
     * 按照{@code date}获取以{@code (yyyy-MM-dd) [hour:minute:second]}分隔的{@code date}之前或者之后{@code dayAmount}天的时间
     *
     * @param date 起始日期
     * @param dayAmount 获取之前(负数)或者之后(正数)多少天
     * @param hour 设置获取时间的小时
     * @param minute 设置获取时间的分
     * @param second 设置获取时间的秒
     *
     * @return 返回{@code Date}格式的{@code date}之前或者之后的时间
     */
    public static Date getFromDate(final Date date, final int dayAmount, final int hour, final int minute,
            final int second) {
        final Calendar datetime = Calendar.getInstance();
        datetime.setTime(date);
        datetime.add(Calendar.DAY_OF_YEAR, dayAmount);
        datetime.set(Calendar.HOUR_OF_DAY, hour);
        datetime.set(Calendar.MINUTE, minute);
        datetime.set(Calendar.SECOND, second);
        return datetime.getTime();
    }

    /**
     * 按照当前时间获取以{@code (yyyy-MM-dd) [hour:minute:second]}分隔的前一天时间
     *
     * @param hour 设置获取时间的小时
     * @param minute 设置获取时间的分
     * @param second 设置获取时间的秒
     *
     * @return 返回{@code Date}格式的前一天时间
     */
    public static Date getYesterday(final int hour, final int minute, final int second) {
        return getFromToday(-1, hour, minute, second);
    }

    /**
     * 在一个{@code time}上增加{@code amount}分钟
     *
     * @param time 开始时间
     * @param amount 增加/减少分钟数
     *
     * @return 返回增加{@code amount}分钟的时间
     */
    public static Date addMinute(final Date time, final int amount) {
        return addField(time, Calendar.MINUTE, amount);
    }

    /**
     * 在一个{@code time}上增加{@code field}属性{@code amount}时间段, 在{@link Calendar#add(int, int)}
     * 方法的基础上计算(增加或减少参数{@code amount}指定的属性时间段).
     *
     * @param time 开始时间
     * @param field {@link Calendar}的时间属性
     * @param amount 增加/减少的数量
     *
     * @return 返回增加{@code amount}时间段后的时间
     */
    public static Date addField(final Date time, final int field, final int amount) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    /**
     * 日期和时间格式化
     *
     * @param time 当前时间
     * @param pattern 格式化案例，详细配置请参考{@link java.text.SimpleDateFormat}
     *
     * @return 返回格式化后的时间字符串
     */
    public static String format(final Date time, final String pattern) {
        final DateFormat format = new SimpleDateFormat(pattern);
        return format.format(time);
    }

    private DateTimeUtils() {
    }
}
