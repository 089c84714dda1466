package pc.nuoyi.com.propertycommunity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import pc.nuoyi.com.propertycommunity.newactivity.LoginActivity;
import stubs.server.BackendServer;

/**
 * Base of the app's tests: one replacement server for the whole run, the app pointed at it
 * through the settings HttpConfig reads, and helpers that let the paused main looper run until an
 * HTTP answer has been handled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static BackendServer server;

    private static final List<ActivityController<?>> started = new ArrayList<>();

    private static final AtomicInteger PHONES = new AtomicInteger();

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("propertycommunity.service", server.url());
            System.setProperty("propertycommunity.weather", server.weatherUrl());
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until a toast with this text has been shown. */
    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * Closes the screens a test started, so that countdown threads still running (login, phone
     * change) post to detached views rather than into the next test's main looper.
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // finished by the app itself
            }
        }
        started.clear();
    }

    /** A phone number no other test uses: logging in with it makes a new guest with no records. */
    protected static String freshPhone() {
        return String.format("1350%03d%04d", System.currentTimeMillis() % 1000, PHONES.incrementAndGet());
    }

    /** Whether a thread other than this one runs code of the screen (its countdown). */
    protected static boolean threadRuns(Class<?> screen) {
        return Thread.getAllStackTraces().entrySet().stream().filter(e -> e.getKey() != Thread.currentThread())
                .flatMap(e -> Arrays.stream(e.getValue()))
                .anyMatch(frame -> frame.getClassName().startsWith(screen.getName() + "$"));
    }

    /** Lets time pass on the main looper (layout frames, delayed posts). */
    protected static void settle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps a list row once the list has laid it out. */
    protected static void tapRow(AdapterView<?> list, int position) {
        settle(Duration.ofMillis(100));
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The screen the activity started last, or null. */
    protected static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** Logs in through LoginActivity with the SMS code the server sent, until it has started MainActivity. */
    protected static void logIn(String phone) {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.telephone_login)).setText(phone);
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.verification_code).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts && "验证码发送成功!".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.et_input_verification_code_login)).setText(server.lastSmsCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
    }
}
