package pc.nuoyi.com.propertycommunity.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pc.nuoyi.com.propertycommunity.AppTestCase;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;

/** Helpers shared by the tests of the "me" tab's screens. */
abstract class MeTestCase extends AppTestCase {
    private static final AtomicInteger PHONES = new AtomicInteger();

    /** A phone no other test uses: logging in with it makes a new guest. */
    static String freshPhone() {
        return String.format("1350%03d%04d", System.currentTimeMillis() % 1000, PHONES.incrementAndGet());
    }

    /** Logs in as a new guest and returns the phone. */
    static String logInAsNewGuest() {
        String phone = freshPhone();
        logIn(phone);
        return phone;
    }

    static void settle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    static String pref(String key) {
        return PreferencesUtils.getSharePreStr(RuntimeEnvironment.getApplication(), key);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Taps a view of the dialog shown last (popups, confirmations). */
    static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Taps a list row once the list has laid it out. */
    static void tapRow(AdapterView<?> list, int position) {
        settle(Duration.ofMillis(100));
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }
}
