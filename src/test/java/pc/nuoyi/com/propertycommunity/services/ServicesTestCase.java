package pc.nuoyi.com.propertycommunity.services;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.shadows.ShadowDialog;

import pc.nuoyi.com.propertycommunity.AppTestCase;

/** Helpers shared by the services tests. */
abstract class ServicesTestCase extends AppTestCase {
    private static final AtomicInteger PHONES = new AtomicInteger();

    /** A phone number no other test uses, so it logs in as a new user with no records. */
    static String freshPhone() {
        return String.format("1364%03d%04d", System.currentTimeMillis() % 1000, PHONES.incrementAndGet());
    }

    /** Lets time pass on the main looper (layout frames, delayed posts). */
    static void settle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    static void settle() {
        settle(Duration.ofMillis(100));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a list row that is on screen. */
    static void tapRow(AdapterView<?> list, int position) {
        settle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }
}
