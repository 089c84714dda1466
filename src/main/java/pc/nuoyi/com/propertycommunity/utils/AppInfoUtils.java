/*
 * Reads the running app's package name, version name, version code and label from the Android
 * PackageManager. Each getter returns a default value instead of throwing when the lookup fails.
 */
package pc.nuoyi.com.propertycommunity.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfoUtils {

    /**
     * 包名获取
     */
    public static String getPackName(Context ctx)
    {
        return ctx.getPackageName();
    }

    /**
     * 版本名称获取
     */
    public static String getVerName(Context ctx) {
        // Stays empty if the package lookup throws NameNotFoundException, so callers get an empty
        // string rather than an exception.
        String verName = "";
        try {
            PackageInfo packageInfo = ctx.getPackageManager()
                    .getPackageInfo(getPackName(ctx), 0);
            verName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return verName;
    }

    /**
     * 版本号获取
     */
    public static int getVerCode(Context context) {
        // Stays 0 when the lookup fails.
        int verCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(getPackName(context), 0);
            verCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return verCode;
    }

    /**
     * 应用名称获取
     */
    public static String getAppName(Context ctx) {
        String appName = "";
        try {
            PackageManager packManager = ctx.getPackageManager();
            ApplicationInfo appInfo = ctx.getApplicationInfo();
            // getApplicationLabel returns a CharSequence; a failed cast or any other exception
            // leaves appName as the empty string.
            appName = (String)packManager.getApplicationLabel(appInfo);
        } catch (Exception e) {
        }
        return appName;
    }
}
