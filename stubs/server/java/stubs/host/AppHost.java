// The app's host here: starts the replacement backend on loopback, points the app at it, and runs
// the launcher activity under Robolectric as a device would, following the screens it opens and
// printing what each one shows. Run by the README's start command (mvn test -Dtest=AppHost).
// Settings: -Dbaidu.location.fix=country|city|district|address (the location stand-in's fix);
// -Dapp.login=PHONE logs in on the login screen with the SMS code the server issued.
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.activity.SplashActivity;
import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    private static int toastsShown;

    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.start(0);
        System.setProperty("propertycommunity.service", server.url());
        System.setProperty("propertycommunity.weather", server.weatherUrl());
        System.out.println("replacement server: " + server.url());
        try {
            System.out.println("== first start");
            Activity screen = launch();
            if (screen.findViewById(R.id.vp_pager) instanceof ViewPager) {
                ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_pager);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                settle();
                System.out.println("-- guide: last page, tapping its button");
                screen = follow(screen, () -> pager.findViewById(R.id.btn_enter).performClick());
            }
            System.out.println("== second start");
            screen = launch();
            String phone = System.getProperty("app.login");
            if (phone != null && screen.findViewById(R.id.telephone_login) != null) {
                Activity login = screen;
                ((TextView) login.findViewById(R.id.telephone_login)).setText(phone);
                login.findViewById(R.id.verification_code).performClick();
                settle();
                System.out.println("-- logging in as " + phone + " with code " + server.lastSmsCode(phone));
                ((TextView) login.findViewById(R.id.et_input_verification_code_login)).setText(server.lastSmsCode(phone));
                follow(login, () -> login.findViewById(R.id.btn_login).performClick());
            }
        } finally {
            server.stop();
        }
    }

    /** Starts the launcher activity, lets its splash animation end and follows where it leads. */
    private static Activity launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash);
        return follow(splash, () -> ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS));
    }

    /** Runs the action, then opens the screen the current one started, as the system would. */
    private static Activity follow(Activity from, Runnable action) {
        action.run();
        settle();
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            show(from);
            return from;
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity to = Robolectric.buildActivity(type, next).setup().get();
            settle();
            show(to);
            return to;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets answers from the server and the location stand-in arrive. */
    private static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void show(Activity screen) {
        System.out.println("screen: " + screen.getClass().getName());
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("shows: " + texts.toString().trim());
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.append('[').append(text).append("] ");
            } else if (hint != null && hint.length() > 0) {
                texts.append("[(").append(hint).append(")] ");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
