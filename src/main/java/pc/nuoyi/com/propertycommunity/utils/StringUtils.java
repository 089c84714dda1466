/*
 * Static checks for phone numbers and blank strings.
 */
package pc.nuoyi.com.propertycommunity.utils;

import java.util.regex.Pattern;

/**
 * 字符串校验
 */
public class StringUtils {

    /** 手机号：1开头的11位数字 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 固定电话：区号加7到8位号码 */
    private static final Pattern PHONE = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$");

    /**
     * 是否为正确的手机或电话号码
     */
    public static boolean isTel(String tel) {
        // Example: 13812345678 passes MOBILE, and both 010-12345678 and 01012345678 pass PHONE;
        // null returns false without matching.
        return tel != null && (MOBILE.matcher(tel).matches() || PHONE.matcher(tel).matches());
    }

    public static boolean isEmpty(String str) {
        // Whitespace-only text counts as empty.
        return str == null || str.trim().length() == 0;
    }
}
