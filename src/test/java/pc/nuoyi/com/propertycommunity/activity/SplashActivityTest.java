/*
 * Checks where the splash screen leads and what it stores. With no is_first preference it opens
 * the guide, whose three pages end in a button that records is_first, finishes the guide and opens
 * login; with the preference set it goes straight to login. A location fix is fed in through a
 * system property that clearFix removes after each test, so one test's fix can't reach the next.
 * The last test opens login directly and checks its views and the toast for an empty phone field.
 */
package pc.nuoyi.com.propertycommunity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pc.nuoyi.com.propertycommunity.AppTestCase;
import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.newactivity.LoginActivity;
import pc.nuoyi.com.propertycommunity.utils.CommonUtils;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;
import pc.nuoyi.com.propertycommunity.utils.SPUtils;

public class SplashActivityTest extends AppTestCase {

    @After
    public void clearFix() {
        // Without this the fix set by locationFixIsStored would still be there for the tests run
        // after it.
        System.clearProperty("baidu.location.fix");
    }

    /** Starts the splash screen and lets its four-second animation end. */
    private static SplashActivity splash() {
        SplashActivity splash = start(SplashActivity.class);
        // Idles five seconds of main-looper time, a second more than the animation, so the
        // screen's timed work has run before callers ask where it went.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return splash;
    }

    @Test
    public void firstRunOpensTheGuideAndItsLastPageLeadsToLogin() {
        // Each test starts with no is_first preference, so a first run goes to the guide.
        assertEquals(GuideActivity.class.getName(), nextScreen(splash()));

        GuideActivity guide = start(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumping without smooth scroll to page index 2, the last of three, and idling lets the
        // pager lay that page out so its enter button can be clicked.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        pager.findViewById(R.id.btn_enter).performClick();

        assertEquals(LoginActivity.class.getName(), nextScreen(guide));
        // The enter button is what records is_first, so the next start skips the guide.
        assertTrue(SPUtils.contains(CommonUtils.getContext(), "is_first"));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterStartGoesStraightToLogin() {
        // Set before the splash starts, so the screen reads it when deciding where to go.
        SPUtils.put(CommonUtils.getContext(), "is_first", true);
        assertEquals(LoginActivity.class.getName(), nextScreen(splash()));
    }

    @Test
    public void locationFixIsStored() {
        // Four fields split by |: country, city, district and address. The city is stored as "北京"
        // from "北京市", while the district keeps its "区".
        System.setProperty("baidu.location.fix", "中国|北京市|朝阳区|北京市朝阳区建国路88号");
        SplashActivity splash = splash();
        assertEquals("北京", PreferencesUtils.getSharePreStr(splash, "currentcity"));
        assertEquals("朝阳区", PreferencesUtils.getSharePreStr(splash, "districtName"));
        // Only that something is stored for poiestate is checked, not its value.
        assertNotNull(PreferencesUtils.getSharePreStr(splash, "poiestate"));
    }

    @Test
    public void noFixShowsItsToastAndStoresNothing() {
        SplashActivity splash = splash();
        // With the property cleared, there is no fix, so the screen shows its toast and leaves
        // currentcity unset.
        assertEquals("无法获取当前位置，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertNull(PreferencesUtils.getSharePreStr(splash, "currentcity"));
    }

    @Test
    public void loginOpensWithItsViewsAndAsksForAPhoneNumber() {
        LoginActivity login = start(LoginActivity.class);
        assertTrue(login.findViewById(R.id.telephone_login) instanceof EditText);
        assertTrue(login.findViewById(R.id.et_input_verification_code_login) instanceof EditText);
        assertEquals("获取验证码", ((TextView) login.findViewById(R.id.verification_code)).getText().toString());

        // The phone field is still empty, so asking for a code stops at the toast and sends
        // nothing.
        login.findViewById(R.id.verification_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }
}
