// Stand-in for the JPush push SDK: init is a no-op (no push service, no messages ever arrive);
// EXTRA_ALERT is the intent-extra key under which a notification's alert text is passed.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private JPushInterface() {}

    public static void init(Context context) {}
}
