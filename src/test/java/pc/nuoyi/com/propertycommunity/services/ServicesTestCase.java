/*
 * Gives the services tests two static shortcuts: a settle with a fixed 100 ms duration, and the
 * latest dialog Robolectric recorded.
 */
package pc.nuoyi.com.propertycommunity.services;

import android.app.Dialog;

import java.time.Duration;

import org.robolectric.shadows.ShadowDialog;

import pc.nuoyi.com.propertycommunity.AppTestCase;

/** Helpers shared by the services tests. */
abstract class ServicesTestCase extends AppTestCase {
    static void settle() {
        settle(Duration.ofMillis(100));
    }

    /**
     * Null when no dialog has been shown yet.
     */
    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
