/*
 * Reports device facts as strings: SDK level, screen resolution, release name, and the first
 * non-loopback IP address found across the network interfaces.
 */
package pc.nuoyi.com.propertycommunity.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class PhoneInfoUtils {
    // 获取手机SDK版本号
    public static String getApi(Context context) {
        return String.valueOf(Build.VERSION.SDK_INT);// 版本号
    }

    // 获取当前手机分辨率
    public static String getWindow(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        // 屏幕宽高
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Pixels are stored as doubles, so the result reads like "1080.0x1920.0" rather than whole
        // numbers.
        double x = dm.widthPixels;
        double y = dm.heightPixels;

        String screenwidth = String.valueOf(x);
        String screenheight = String.valueOf(y);

        return screenwidth + "x" + screenheight;
    }

    // 获取当前手机版本号
    public static String getEdition(Context context) {
        return Build.VERSION.RELEASE;// 版本名
    }

    // 获取当前IP 
    public static String getLocalIpAddress(Context context) {
        try {
            // Walks interfaces and their addresses in enumeration order and returns the first
            // non-loopback one, which may be IPv4 or IPv6.
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            LogUtils.i(ex.toString());
        }
        // Null when only loopback addresses exist or the interface query throws SocketException.
        return null;
    }
}
