/*
 * Covers the three ways of choosing a community: the list for the located district, a city picker
 * grouped by initial letter with a side index bar, and a name search within the current city.
 * Picking a community stores its name under switchcommunity and opens the main screen; picking a
 * city reopens the location list for that city. The location fix is a system property set per test
 * and cleared afterwards. The search tests check that only the newest keyword's results remain on
 * screen.
 */
package pc.nuoyi.com.propertycommunity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.bean.DataBean;
import pc.nuoyi.com.propertycommunity.bean.SortModel;
import pc.nuoyi.com.propertycommunity.newactivity.AllocationActivity;
import pc.nuoyi.com.propertycommunity.newactivity.MainActivity;
import pc.nuoyi.com.propertycommunity.newactivity.SeekActivity;
import pc.nuoyi.com.propertycommunity.newactivity.SwitchCityActivity;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;
import pc.nuoyi.com.propertycommunity.view.SideBar;

/** Choosing a community: by location (AllocationActivity), by city (SwitchCityActivity) or by name (SeekActivity). */
public class ChooseCommunityTest extends MeTestCase {

    @After
    public void noFix() {
        System.clearProperty("baidu.location.fix");
    }

    @Test
    public void locatedDistrictsCommunitiesAreListedAndOneIsChosen() {
        System.setProperty("baidu.location.fix", "中国|北京市|朝阳区|北京市朝阳区建国路88号");
        AllocationActivity allocation = start(AllocationActivity.class);
        assertEquals("我的小区", text(allocation, R.id.act_quarters_tv_title));
        ListView lv = (ListView) allocation.findViewById(R.id.act_quarters_lv);
        // The test server has 20 communities for the located district.
        waitFor(() -> lv.getCount() == 20);
        assertEquals("建国里小区", ((DataBean) lv.getItemAtPosition(0)).communityname);
        // Tapping the second row stores that community's name, then the screen finishes.
        tapRow(lv, 1);
        assertEquals("光华苑", pref("switchcommunity"));
        assertEquals(MainActivity.class.getName(), nextScreen(allocation));
        assertTrue(allocation.isFinishing());
    }

    @Test
    public void withoutALocationNothingIsFound() {
        start(AllocationActivity.class);
        // With no fix set, the location list ends with a no-results toast.
        waitForToast("未搜索到结果");
    }

    @Test
    public void citiesAreGroupedByLetterAndAChosenCityListsItsCommunities() {
        AllocationActivity allocation = start(AllocationActivity.class);
        click(allocation, R.id.act_quarters_rel_city);
        assertEquals(SwitchCityActivity.class.getName(), nextScreen(allocation));

        // Started directly, since nextScreen only reported the class the tap would open.
        SwitchCityActivity cities = start(SwitchCityActivity.class);
        ListView lv = (ListView) cities.findViewById(R.id.country_lvcountry);
        StringBuilder names = new StringBuilder();
        // Each entry is written as its group letter followed by its name, so one string checks
        // both the sort order and the letter assigned to each of the 20 cities.
        for (int i = 0; i < lv.getCount(); i++) {
            SortModel city = (SortModel) lv.getItemAtPosition(i);
            names.append(city.getSortLetters()).append(city.getName()).append(' ');
        }
        assertEquals("B北京 B北京 B滨江区 C朝阳区 D东城区 F福田区 G广州 G广东 H海淀区 H黄浦区 H杭州 N南山区 "
                + "P浦东新区 S上海 S上海 S深圳 T天河区 X西湖区 Y越秀区 Z浙江 ", names.toString());
        settle(Duration.ofMillis(100));
        // Only the first row of a letter group shows its header, so row 0 shows the B header and
        // row 1, also B, hides it.
        assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.item_sort_tv_catalog).getVisibility());
        assertEquals(View.GONE, lv.getChildAt(1).findViewById(R.id.item_sort_tv_catalog).getVisibility());

        SideBar bar = (SideBar) cities.findViewById(R.id.sidrbar);
        // The touch lands in the middle of slot 18, counting from 0, of 27 equal-height slots,
        // which the next line expects to be S.
        float s = bar.getHeight() * 18.5f / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, s, 0));
        assertEquals("S", ((TextView) cities.findViewById(R.id.dialog)).getText().toString());
        settle(Duration.ofMillis(100));
        // The first S city is position 13 in the list above, so the list has scrolled to the start
        // of the S group.
        assertEquals(13, lv.getFirstVisiblePosition());

        // Position 15 is the last S entry, the city whose communities the reopened screen then
        // lists.
        tapRow(lv, 15);
        assertEquals(AllocationActivity.class.getName(), nextScreen(cities));
        AllocationActivity shenzhen = start(AllocationActivity.class);
        assertEquals("深圳", text(shenzhen, R.id.act_quarters_iv_city));
        ListView communities = (ListView) shenzhen.findViewById(R.id.act_quarters_lv);
        waitFor(() -> communities.getCount() == 3);
        assertEquals("后海滨海府", ((DataBean) communities.getItemAtPosition(2)).communityname);
    }

    @Test
    public void communitiesAreSearchedByNameInTheCurrentCity() {
        System.setProperty("baidu.location.fix", "中国|北京市|朝阳区|北京市朝阳区建国路88号");
        AllocationActivity allocation = start(AllocationActivity.class);
        // Waits for the located city name before opening the search, so the search runs in that
        // city.
        waitFor(() -> "北京市".equals(text(allocation, R.id.act_quarters_iv_city)));
        click(allocation, R.id.act_quarters_rel_seek);
        assertEquals(SeekActivity.class.getName(), nextScreen(allocation));

        SeekActivity seek = start(SeekActivity.class);
        ListView lv = (ListView) seek.findViewById(R.id.act_seek_lv);
        type(seek, R.id.act_seek_edt_nikcname, "花园");
        waitFor(() -> lv.getCount() == 3);
        assertEquals("朝阳花园", ((DataBean) lv.getItemAtPosition(0)).communityname);
        assertEquals("万柳阳光花园", ((DataBean) lv.getItemAtPosition(2)).communityname);
        tapRow(lv, 2);
        assertEquals("万柳阳光花园", pref("switchcommunity"));
        assertEquals(MainActivity.class.getName(), nextScreen(seek));

        seek = start(SeekActivity.class);
        View none = seek.findViewById(R.id.act_seek_img_no);
        // A name with no match must show the empty image and hide the list.
        type(seek, R.id.act_seek_edt_nikcname, "不存在的小区");
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, seek.findViewById(R.id.act_seek_lv).getVisibility());
    }

    @Test
    public void fastTypingListsOnlyTheLastKeywordsCommunities() {
        // Sets the current city directly in preferences instead of through a location fix.
        PreferencesUtils.putSharePre(RuntimeEnvironment.getApplication(), "currentcity", "北京市");
        SeekActivity seek = start(SeekActivity.class);
        ListView lv = (ListView) seek.findViewById(R.id.act_seek_lv);
        type(seek, R.id.act_seek_edt_nikcname, "花园");
        waitFor(() -> lv.getCount() == 3);
        // Typed while the previous keyword's results are still listed, so a reply can still be
        // pending.
        type(seek, R.id.act_seek_edt_nikcname, "阳");
        // ListView throws on its next layout when its count and its adapter's differ with no notification
        assertEquals(lv.getCount(), lv.getAdapter().getCount());
        type(seek, R.id.act_seek_edt_nikcname, "阳光");
        // Once replies settle, only the last keyword's two communities may remain, so earlier
        // replies must not overwrite them.
        settle(Duration.ofMillis(100));
        assertEquals(2, lv.getCount());
        assertEquals("望京阳光花园", ((DataBean) lv.getItemAtPosition(0)).communityname);
        assertEquals("万柳阳光花园", ((DataBean) lv.getItemAtPosition(1)).communityname);
    }
}
