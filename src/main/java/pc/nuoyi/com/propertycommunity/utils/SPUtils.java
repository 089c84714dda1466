/*
 * Keeps boolean settings in the private "config" preferences file, separate from the user store.
 */
package pc.nuoyi.com.propertycommunity.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置（如是否已看过引导页）的本地存储，退出登录时不清除
 */
public class SPUtils {

    private static final String NAME = "config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean contains(Context context, String key) {
        // True once the key was ever put, even with the value false, so callers can use its
        // presence itself as a flag.
        return prefs(context).contains(key);
    }
}
