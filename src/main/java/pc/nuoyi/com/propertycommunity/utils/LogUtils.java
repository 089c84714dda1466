/*
 * Filters log calls by a static level before passing them to android.util.Log under one shared
 * tag. A message is written when mDebuggable is at least the method's level, so a higher
 * mDebuggable lets more output through.
 */
package pc.nuoyi.com.propertycommunity.utils;

import android.util.Log;

public class LogUtils {
    public static final String TAG = "PropertyCommunity";
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_VERBOSE = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_INFO= 3;
    public static final int LEVEL_WARN = 4;
    public static final int LEVEL_ERROR = 5;
    /**
     * At LEVEL_ERROR (5) every check passes, because each level constant is 5 or less; LEVEL_NONE
     * (0) would silence every method.
     */
    private static int mDebuggable = LEVEL_ERROR;

    public static void v(String msg) {
        if (mDebuggable >= LEVEL_VERBOSE) {
            Log.v(TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (mDebuggable >= LEVEL_DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (mDebuggable >= LEVEL_INFO) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (mDebuggable >= LEVEL_WARN) {
            Log.w(TAG, msg);
        }
    }

    public static void w(Throwable tr) {
        if (mDebuggable >= LEVEL_WARN) {
            Log.w(TAG, "", tr);
        }
    }

    public static void w(String msg, Throwable tr) {
        // The message-and-throwable variants log nothing when msg is null, while w(Throwable) logs
        // with an empty message.
        if (mDebuggable >= LEVEL_WARN && null != msg) {
            Log.w(TAG, msg, tr);
        }
    }

    public static void e(String msg) {
        if (mDebuggable >= LEVEL_ERROR)
            Log.e(TAG, msg);
    }

    public static void e(Throwable tr) {
        if (mDebuggable >= LEVEL_ERROR) {
            Log.e(TAG, "", tr);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (mDebuggable >= LEVEL_ERROR && null != msg) {
            Log.e(TAG, msg, tr);
        }
    }

}
