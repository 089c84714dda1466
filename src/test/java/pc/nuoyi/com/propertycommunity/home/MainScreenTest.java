/*
 * Covers the main screen: the splash redirect for a logged-in user, the three-tab host with its
 * two-press back exit, the home grid's entries and where each leads, the weather panel filled from
 * a location fix given as a system property, and the "me" tab for an owner and for a guest. A
 * Beijing district fix is set before every test and cleared after, so tests that need another
 * city, or no fix at all, override it. Each tab switch is followed by idling the main looper, so
 * the chosen tab's fragment is attached before its views are looked up.
 */
package pc.nuoyi.com.propertycommunity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pc.nuoyi.com.propertycommunity.AppTestCase;
import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.activity.BureauActivity;
import pc.nuoyi.com.propertycommunity.activity.NeighborhoodHelpActivity;
import pc.nuoyi.com.propertycommunity.activity.SplashActivity;
import pc.nuoyi.com.propertycommunity.activity.TescoAcivity;
import pc.nuoyi.com.propertycommunity.newactivity.CommunityServicesActivity;
import pc.nuoyi.com.propertycommunity.newactivity.CompileActivity;
import pc.nuoyi.com.propertycommunity.newactivity.LibangActivity;
import pc.nuoyi.com.propertycommunity.newactivity.MainActivity;
import pc.nuoyi.com.propertycommunity.newactivity.MessageListActivity;
import pc.nuoyi.com.propertycommunity.newactivity.MessageNotifyActivity;
import pc.nuoyi.com.propertycommunity.newactivity.MyAddressActivity;
import pc.nuoyi.com.propertycommunity.newactivity.MyPropertyActivity;
import pc.nuoyi.com.propertycommunity.newactivity.SettingActivity;
import pc.nuoyi.com.propertycommunity.utils.CommonUtils;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;
import pc.nuoyi.com.propertycommunity.utils.SPUtils;

public class MainScreenTest extends AppTestCase {

    @Before
    public void locateInBeijing() {
        // The fix holds four pipe-separated fields: country, city, district and street address.
        // The weather panel later shows the district field as its city text.
        System.setProperty("baidu.location.fix", "中国|北京市|朝阳区|北京市朝阳区建国路88号");
    }

    @After
    public void clearFix() {
        // Cleared so that a fix set here, or overridden inside a test, never reaches another test
        // running in the same JVM.
        System.clearProperty("baidu.location.fix");
    }

    private static int iconOf(View root, int id) {
        // Compares icons by the resource id their drawable was created from, not by pixels.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Opens the main screen on the "me" tab (Robolectric's TabHost has no tab views to tap). */
    private static MainActivity meTab() {
        MainActivity main = start(MainActivity.class);
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void splashOpensMainWhenLoggedIn() {
        // With the first-run flag already set and the login flag true, the splash is expected to
        // go straight to the main screen.
        SPUtils.put(CommonUtils.getContext(), "is_first", true);
        PreferencesUtils.putSharePre(CommonUtils.getContext(), "judgeLogin", true);
        SplashActivity splash = start(SplashActivity.class);
        // Advances the main looper by five seconds, so any delayed start scheduled by the splash
        // has run before the check.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), nextScreen(splash));
    }

    @Test
    public void mainHasThreeTabsLibangOpensAndBackTwiceExits() {
        MainActivity main = start(MainActivity.class);
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        // Tags are the strings "1" to "3", while setCurrentTab takes indexes from 0, so index 2
        // selects tag "3".
        assertEquals("1", tabs.getCurrentTabTag());
        assertTrue(main.findViewById(R.id.gridview).isShown());
        tabs.setCurrentTab(2);
        ShadowLooper.idleMainLooper();
        assertEquals("3", tabs.getCurrentTabTag());
        assertTrue(main.findViewById(R.id.rl_my_setting).isShown());
        tabs.setCurrentTab(0);
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.gridview).isShown());

        // This tab control opens a separate screen instead of switching tabs.
        main.findViewById(R.id.tab2_lay).performClick();
        assertEquals(LibangActivity.class.getName(), nextScreen(main));

        // The first back press only shows a warning toast. A second press, with no looper time
        // passing in between, must finish the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeGridShowsEntriesAndOpensTheirScreens() {
        MainActivity main = start(MainActivity.class);
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        // Parallel arrays indexed by grid position: the title, the icon and the screen a tap
        // should open, where null means no screen at all.
        String[] titles = {"社区服务", "物业通知", "邻里帮", "约局", "一元易购", "环保袋", "开发中..."};
        int[] icons = {R.mipmap.home_community, R.mipmap.home_property, R.mipmap.home_help,
                R.mipmap.home_recreation, R.mipmap.home_yungou, R.mipmap.home_clean_bag, R.mipmap.home_more};
        Class<?>[] screens = {CommunityServicesActivity.class, MessageListActivity.class,
                NeighborhoodHelpActivity.class, BureauActivity.class, TescoAcivity.class, null, null};
        // The adapter count equals the array length, so the loop covers every entry.
        assertEquals(7, grid.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            // Builds each cell straight from the adapter with no recycled view, so the check does
            // not depend on which rows are laid out.
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(titles[i], text(cell, R.id.item_main_grid_title));
            assertEquals(icons[i], iconOf(cell, R.id.item_main_grid_icon));

            grid.performItemClick(cell, i, i);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen started by its own tap.
            Intent next = shadowOf(main).getNextStartedActivity();
            if (screens[i] == null) {
                assertNull(next);
            } else {
                assertEquals(screens[i].getName(), next.getComponent().getClassName());
            }
            // The property-notice entry passes its title and position 0 to the message list as
            // extras.
            if (i == 1) {
                assertEquals("物业通知", next.getStringExtra("messagenotifytitle"));
                assertEquals(0, next.getIntExtra("position", -1));
            }
            // Entry 5 answers with an in-development toast instead of a screen; entry 6 opens
            // nothing and no toast is checked for it.
            if (i == 5) {
                assertEquals("功能开发中......", ShadowToast.getTextOfLatestToast());
            }
        }

        // The title bar's right button opens the message notification screen.
        main.findViewById(R.id.btn_right).performClick();
        assertEquals(MessageNotifyActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void weatherPanelShowsTheLocatedCity() {
        // The window root is used because the weather views sit outside the grid.
        View home = start(MainActivity.class).findViewById(R.id.gridview).getRootView();
        // Weather data arrives from the test server after the screen opens, so the test waits for
        // the temperature before reading the other fields.
        waitFor(() -> text(home, R.id.tv_wendu).equals("24°"));
        assertEquals("朝阳区", text(home, R.id.tv_city));
        assertEquals("pm32", text(home, R.id.tv_pm));
        assertEquals("晴", text(home, R.id.tv_type));
        assertEquals("空气优", text(home, R.id.tv_environment));
        assertEquals(R.drawable.biz_plugin_weather_qing, iconOf(home, R.id.iv_weather_icon));

        // A second main screen with another district must show that district's weather and a
        // different condition icon; the @After method clears this fix.
        System.setProperty("baidu.location.fix", "中国|上海市|徐汇区|上海市徐汇区漕溪北路88号");
        View shanghai = start(MainActivity.class).findViewById(R.id.gridview).getRootView();
        waitFor(() -> text(shanghai, R.id.tv_wendu).equals("26°"));
        assertEquals("徐汇区", text(shanghai, R.id.tv_city));
        assertEquals("空气良", text(shanghai, R.id.tv_environment));
        assertEquals(R.drawable.biz_plugin_weather_xiaoyu, iconOf(shanghai, R.id.iv_weather_icon));
    }

    @Test
    public void homeOpensWithNoLocationFix() {
        // With no fix at all, the home screen must still open and show its grid.
        System.clearProperty("baidu.location.fix");
        MainActivity main = start(MainActivity.class);
        assertTrue(main.findViewById(R.id.gridview).isShown());
    }

    @Test
    public void meTabShowsTheOwnerProfileStoredAtLogin() {
        logIn("13800138000");
        MainActivity main = meTab();
        View me = main.getWindow().getDecorView();
        assertEquals("张伟", text(me, R.id.tv_nicname));
        assertEquals("3号楼2单元501", text(me, R.id.tv_humenumber));
        assertEquals("36", text(me, R.id.tv_age));
        ImageView gender = (ImageView) main.findViewById(R.id.iv_gender_icon);
        assertEquals(View.VISIBLE, gender.getVisibility());
        // The owner's stored gender "1" must show the masculine icon.
        assertEquals(R.mipmap.img_masculinity, shadowOf(gender.getDrawable()).getCreatedFromResId());
        ImageView photo = (ImageView) main.findViewById(R.id.civ_url);
        // The avatar loads after the screen opens; the test passes once the default_big
        // placeholder has been replaced.
        waitFor(() -> shadowOf(photo.getDrawable()).getCreatedFromResId() != R.mipmap.default_big);
    }

    @Test
    public void meTabShowsAGuestsPhoneOnly() {
        logIn("13700000009");
        MainActivity main = meTab();
        // With no nickname stored, a guest's phone number fills the nickname slot and the profile
        // fields are hidden.
        assertEquals("13700000009", text(main.getWindow().getDecorView(), R.id.tv_nicname));
        assertEquals(View.GONE, main.findViewById(R.id.tv_humenumber).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_age).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_gender_icon).getVisibility());

        // Each row must open the screen at the same index in the second array.
        int[] rows = {R.id.rl_personal, R.id.rl_my_setting, R.id.rl_my_address, R.id.rl_my_examine};
        Class<?>[] screens = {CompileActivity.class, SettingActivity.class, MyAddressActivity.class, MyPropertyActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen(main));
        }
        // The one-yuan row gives a not-yet-open toast and starts no screen.
        main.findViewById(R.id.rl_one_yuan_purchase).performClick();
        assertEquals("活动暂未开通！", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(main));
    }
}
