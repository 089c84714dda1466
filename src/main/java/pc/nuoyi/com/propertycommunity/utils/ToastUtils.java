/*
 * Shows short toasts from either text or a resource id.
 */
package pc.nuoyi.com.propertycommunity.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司提示
 */
public class ToastUtils {

    public static void makeText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param duration 显示时长（毫秒），超过2000毫秒按长时间显示
     */
    public static void showText(Context context, int resId, int duration) {
        // Toast supports only two lengths: 3000 maps to LENGTH_LONG, while 2000 or less gives
        // LENGTH_SHORT.
        Toast.makeText(context, resId, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
