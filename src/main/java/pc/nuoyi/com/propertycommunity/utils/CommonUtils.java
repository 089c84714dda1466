/*
 * Static helpers for the application context and for parsing date strings.
 */
package pc.nuoyi.com.propertycommunity.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import pc.nuoyi.com.propertycommunity.base.BaseApplication;

/**
 * 通用工具
 */
public class CommonUtils {

    /**
     * 应用的全局上下文
     */
    public static Context getContext() {
        return BaseApplication.getApplication();
    }

    /**
     * 按给定格式把日期字符串转成毫秒数，无法解析时抛出ParseException（调用处捕获）
     */
    public static long transferStringDateToLong(String format, String date) throws ParseException {
        // Parses with Locale.CHINA in the device's default time zone and returns epoch
        // milliseconds; text that does not fit the pattern throws ParseException.
        return new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime();
    }
}
