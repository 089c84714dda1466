/*
 * Wraps one private SharedPreferences file, "userinfo", for string and boolean values; writes use
 * apply, so later reads see them at once while the disk write happens in the background.
 */
package pc.nuoyi.com.propertycommunity.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户数据（登录状态、个人资料、定位）的本地存储
 */
public class PreferencesUtils {

    private static final String NAME = "userinfo";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putSharePre(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putSharePre(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 没有保存过时返回null
     */
    public static String getSharePreStr(Context context, String key) {
        // Missing keys give null here and false in getSharePreBoolean.
        return prefs(context).getString(key, null);
    }

    public static boolean getSharePreBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void clearSharePre(Context context) {
        // Removes every key in this file only; the separate config store in SPUtils is untouched.
        prefs(context).edit().clear().apply();
    }
}
