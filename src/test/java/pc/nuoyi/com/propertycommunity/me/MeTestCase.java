package pc.nuoyi.com.propertycommunity.me;

import android.app.Activity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pc.nuoyi.com.propertycommunity.AppTestCase;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;

/** Helpers shared by the tests of the "me" tab's screens. */
abstract class MeTestCase extends AppTestCase {
    /** Logs in as a new guest and returns the phone. */
    static String logInAsNewGuest() {
        String phone = freshPhone();
        logIn(phone);
        return phone;
    }

    static String pref(String key) {
        return PreferencesUtils.getSharePreStr(RuntimeEnvironment.getApplication(), key);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Taps a view of the dialog shown last (popups, confirmations). */
    static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }
}
