/*
 * Checks HistoryRecordActivity's two tabs, repair records and payment records. Each tab is a
 * pull-to-refresh list of month rows, and each month row holds a nested list of records. months()
 * maps each shown month title to its nested list. An account with records is checked for content
 * and details, a fresh account for the empty views, and the chosen tab must survive recreation.
 */
package pc.nuoyi.com.propertycommunity.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.newactivity.HistoryRecordActivity;
import pc.nuoyi.com.propertycommunity.newactivity.MaintainParticularsActivity;
import pc.nuoyi.com.propertycommunity.view.PullToRefreshLayout;

/** Repair and payment records, listed by month. */
public class HistoryRecordTest extends ServicesTestCase {

    /** The rows of a record list: month title to the rows of that month. */
    private static Map<String, ListView> months(ListView list) {
        // Only laid-out children can be read, so settle() runs first. A month scrolled off screen
        // would be missing from the map, and a repeated title keeps the later row.
        settle();
        Map<String, ListView> out = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View month = list.getChildAt(i);
            out.put(text(month, R.id.item_payrecord_one_tv_title), (ListView) month.findViewById(R.id.item_payrecord_one_lv));
        }
        return out;
    }

    @Test
    public void repairRecordsByMonthOpenTheirDetails() {
        logIn("13800138000");
        HistoryRecordActivity history = start(HistoryRecordActivity.class);
        TabLayout tabs = (TabLayout) history.findViewById(R.id.act_historyrecord_tablayout);
        assertEquals("维修记录", tabs.getTabAt(0).getText().toString());
        assertEquals("缴费记录", tabs.getTabAt(1).getText().toString());
        ListView list = (ListView) history.findViewById(R.id.fragment_maintainrecord_pull_lv);
        // This account is expected to have at least two months of repairs before they are read.
        waitFor(() -> list.getCount() >= 2);
        ListView april = months(list).get("2025-04");
        assertEquals("厨房水龙头漏水", text(april.getChildAt(0), R.id.item_payrecord_two_tv_content));
        assertEquals("水电维修", text(april.getChildAt(0), R.id.item_payrecord_two_tv_money));
        // Tapping the row must start MaintainParticularsActivity; that screen is then started to
        // check the tapped repair's company, worker, phone and appointment time.
        tapRow(april, 0);
        assertEquals(MaintainParticularsActivity.class.getName(), nextScreen(history));

        MaintainParticularsActivity details = start(MaintainParticularsActivity.class);
        assertEquals("阳光物业服务有限公司", text(details, R.id.act_maintainparticulars_tv_company));
        assertEquals("王师傅", text(details, R.id.act_maintainparticulars_tv_name));
        assertEquals("13800138000", text(details, R.id.act_maintainparticulars_tv_phone));
        assertEquals("2025-04-16 10:00", text(details, R.id.act_maintainparticulars_tv_day));
    }

    @Test
    public void paymentRecordsShowAmountAndType() {
        logIn("13800138000");
        HistoryRecordActivity history = start(HistoryRecordActivity.class);
        ((TabLayout) history.findViewById(R.id.act_historyrecord_tablayout)).getTabAt(1).select();
        // Selecting tab 1 brings up the payment list, which has its own pull layout and empty
        // view.
        ListView list = (ListView) history.findViewById(R.id.fragment_payrecord_pull_lv);
        waitFor(() -> list.getCount() >= 2);
        View march = months(list).get("2025-03").getChildAt(0);
        assertEquals("1260.00", text(march, R.id.item_payrecord_two_tv_money));
        assertEquals("物业缴费", text(march, R.id.item_payrecord_two_tv_content));
        // The time field only needs to end with the payment time, which leaves room for a label
        // before it.
        assertTrue(text(march, R.id.item_payrecord_two_tv_time).endsWith("2025-03-28 12:10"));
        ListView april = months(list).get("2025-04");
        // April holds two payments, counted through the nested list's adapter.
        assertEquals(2, april.getCount());
    }

    @Test
    public void newUserSeesEmptyViewsAndCanPullToRefresh() {
        logIn(freshPhone());
        HistoryRecordActivity history = start(HistoryRecordActivity.class);
        View noRepairs = history.findViewById(R.id.fragment_maintainrecord_layout_not);
        View noPayments = history.findViewById(R.id.fragment_payrecord_layout_not);
        // Both empty views must become visible for an account with no records, and the repair pull
        // layout is hidden.
        waitFor(() -> noRepairs.getVisibility() == View.VISIBLE && noPayments.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, history.findViewById(R.id.fragment_maintainrecord_pull_layout).getVisibility());

        // a user with records pulls the list down: it shows "refreshing" until the refresh is done
        logIn("13800138000");
        history = start(HistoryRecordActivity.class);
        ListView list = (ListView) history.findViewById(R.id.fragment_maintainrecord_pull_lv);
        waitFor(() -> list.getCount() >= 2);
        PullToRefreshLayout pull = (PullToRefreshLayout) history.findViewById(R.id.fragment_maintainrecord_pull_layout);
        // This touch stream moves down 390 pixels, from y 10 to y 400, within 100 ms, which pulls
        // the list down so it stays translated while refreshing.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400, 0));
        assertTrue(list.getTranslationY() > 0);
        // Two seconds of settling let the refresh finish and the list spring back to 0.
        settle(Duration.ofSeconds(2));
        assertEquals(0f, list.getTranslationY(), 0f);
    }

    @Test
    public void chosenTabSurvivesRecreate() {
        logIn(freshPhone());
        ActivityController<HistoryRecordActivity> controller = Robolectric.buildActivity(HistoryRecordActivity.class).setup();
        ((TabLayout) controller.get().findViewById(R.id.act_historyrecord_tablayout)).getTabAt(1).select();
        // recreate() rebuilds the activity from its saved state, and the ViewPager must come back
        // on page 1.
        controller.recreate();
        assertEquals(1, ((ViewPager) controller.get().findViewById(R.id.act_historyrecord_viewpager)).getCurrentItem());
        // Tears the activity down so it does not outlive the test.
        controller.pause().stop().destroy();
    }
}
