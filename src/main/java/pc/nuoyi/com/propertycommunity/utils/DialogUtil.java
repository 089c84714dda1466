/*
 * Shows a progress dialog with no title and a fixed loading message, returning it so the caller
 * can dismiss it.
 */
package pc.nuoyi.com.propertycommunity.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中提示框
 */
public class DialogUtil {

    public static ProgressDialog showProgressDialog(Context context) {
        return ProgressDialog.show(context, null, "正在加载，请稍候...");
    }
}
