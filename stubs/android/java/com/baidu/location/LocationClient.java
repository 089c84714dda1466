// Stand-in for the Baidu location SDK: a device location client. Like an emulator's location
// setting, the fix comes from the system property "baidu.location.fix", format
// "country|city|district|address" (e.g. "中国|北京市|朝阳区|北京市朝阳区建国路88号"), read on each
// start() / requestLocation(). Unset property or empty parts give null fields. Each start() (and each
// requestLocation() while started) posts one delivery to the main looper; it goes to the listeners
// registered at delivery time, unless stop() was called first.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String FIX_PROPERTY = "baidu.location.fix";

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {}

    public void setLocOption(LocationClientOption option) {}

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        deliver(readFix());
    }

    public void requestLocation() {
        if (started) deliver(readFix());
    }

    public void stop() { started = false; }

    public boolean isStarted() { return started; }

    /** The device's current fix, read at once (fields null when there is none). */
    public BDLocation getLastKnownLocation() { return readFix(); }

    private void deliver(final BDLocation location) {
        mainHandler.post(new Runnable() {
            @Override public void run() {
                if (!started) return;
                for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
            }
        });
    }

    private static BDLocation readFix() {
        BDLocation loc = new BDLocation();
        String fix = System.getProperty(FIX_PROPERTY);
        if (fix == null) return loc;
        String[] p = fix.split("\\|", -1);
        loc.country = part(p, 0);
        loc.city = part(p, 1);
        loc.district = part(p, 2);
        loc.addrStr = part(p, 3);
        return loc;
    }

    private static String part(String[] p, int i) {
        if (i >= p.length) return null;
        String s = p[i].trim();
        return s.isEmpty() ? null : s;
    }
}
