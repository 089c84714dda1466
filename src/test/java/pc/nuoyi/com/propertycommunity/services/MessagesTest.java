/*
 * Walks the notice screens. MessageNotifyActivity lists categories with unread dots,
 * MessageListActivity lists the notices of one category, and OpenMessageNotifyActivity shows one
 * notice, opened either from the list or from a pushed alert. A dot cleared by reading is checked
 * only after the earlier screen is restarted or its list pulled to refresh. dot() settles before
 * it reads visibility, because rows exist only after layout.
 */
package pc.nuoyi.com.propertycommunity.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.newactivity.MainActivity;
import pc.nuoyi.com.propertycommunity.newactivity.MessageListActivity;
import pc.nuoyi.com.propertycommunity.newactivity.MessageNotifyActivity;
import pc.nuoyi.com.propertycommunity.newactivity.OpenMessageNotifyActivity;
import pc.nuoyi.com.propertycommunity.view.PullToRefreshLayout;

/** Notice categories, the notices of one category, and one notice. */
public class MessagesTest extends ServicesTestCase {

    /**
     * row must be laid out; otherwise getChildAt returns null and the lookup throws.
     */
    private static int dot(ListView list, int row, int dotId) {
        settle();
        return list.getChildAt(row).findViewById(dotId).getVisibility();
    }

    /**
     * Starts the notice screen with JPush's alert text as the only extra, as a pushed notification
     * would. setClass makes the Intent explicit.
     */
    private static OpenMessageNotifyActivity pushed(String alert) {
        Intent intent = new Intent().putExtra(JPushInterface.EXTRA_ALERT, alert);
        return start(OpenMessageNotifyActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), OpenMessageNotifyActivity.class));
    }

    /**
     * Presses at y 200 and moves to toY before lifting. A toY below the screen's press point pulls
     * down to refresh and one above pulls up to load more; the tests use 600 and -300.
     */
    private static void pull(View layout, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void readingANoticeClearsItsDot() {
        logIn(freshPhone());
        ActivityController<MessageNotifyActivity> categories = Robolectric.buildActivity(MessageNotifyActivity.class).setup();
        ListView kinds = (ListView) categories.get().findViewById(R.id.act_messagenotify_lv);
        // Waits for the first category's dot, then checks the other two at once, so all three rows
        // are expected to arrive together.
        waitFor(() -> dot(kinds, 0, R.id.item_messagenotify_img_point) == View.VISIBLE);
        assertEquals(View.VISIBLE, dot(kinds, 1, R.id.item_messagenotify_img_point));
        assertEquals(View.VISIBLE, dot(kinds, 2, R.id.item_messagenotify_img_point));
        tapRow(kinds, 0);
        Intent open = shadowOf(categories.get()).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), open.getComponent().getClassName());

        // Built from the very Intent the category tap produced, so the list screen gets whatever
        // extras that tap set.
        ActivityController<MessageListActivity> listScreen = Robolectric.buildActivity(MessageListActivity.class, open).setup();
        assertEquals("物业通知", text(listScreen.get(), R.id.act_messagelist_tv_title));
        ListView notices = (ListView) listScreen.get().findViewById(R.id.act_attention_lv);
        waitFor(() -> notices.getCount() == 3);
        assertEquals("物业费缴纳提醒", text(notices.getChildAt(0), R.id.item_messagelist_tv_title));
        assertEquals(View.VISIBLE, dot(notices, 0, R.id.item_messagelist_img_dian));
        tapRow(notices, 0);
        assertEquals(OpenMessageNotifyActivity.class.getName(), nextScreen(listScreen.get()));

        OpenMessageNotifyActivity notice = start(OpenMessageNotifyActivity.class);
        waitFor(() -> "物业费缴纳提醒".equals(text(notice, R.id.act_opnmessagenotify_tv_title)));
        assertEquals("物业通知", text(notice, R.id.act_opnmessagenotify_tv_theme));
        assertEquals("阳光物业服务有限公司", text(notice, R.id.act_opnmessagenotify_tv_unit));
        assertEquals("2025-05-20 10:00", text(notice, R.id.act_opnmessagenotify_tv_time));

        // The stop, restart, resume cycle is what brings the list up to date. Only the read notice
        // loses its dot, and the second notice keeps its dot.
        listScreen.pause().stop().restart().resume();
        waitFor(() -> dot(notices, 0, R.id.item_messagelist_img_dian) == View.GONE);
        assertEquals(View.VISIBLE, dot(notices, 1, R.id.item_messagelist_img_dian));
    }

    @Test
    public void pushedAlertOpensItsNoticeAndAllReadClearsCategoryDot() {
        logIn(freshPhone());
        ActivityController<MessageNotifyActivity> categories = Robolectric.buildActivity(MessageNotifyActivity.class).setup();
        ListView kinds = (ListView) categories.get().findViewById(R.id.act_messagenotify_lv);
        waitFor(() -> dot(kinds, 1, R.id.item_messagenotify_img_point) == View.VISIBLE);

        // The text before ~ shows as the notice title, and the theme names the category the notice
        // belongs to.
        OpenMessageNotifyActivity first = pushed("暴雨预警~4");
        waitFor(() -> "暴雨预警".equals(text(first, R.id.act_opnmessagenotify_tv_title)));
        assertEquals("紧急通知", text(first, R.id.act_opnmessagenotify_tv_theme));
        OpenMessageNotifyActivity second = pushed("燃气管道抢修~5");
        waitFor(() -> "燃气管道抢修".equals(text(second, R.id.act_opnmessagenotify_tv_title)));

        // After both pushed notices are read and the screen restarts, the second category's dot is
        // gone, while the first category, still unread, keeps its dot.
        categories.pause().stop().restart().resume();
        waitFor(() -> dot(kinds, 1, R.id.item_messagenotify_img_point) == View.GONE);
        assertEquals(View.VISIBLE, dot(kinds, 0, R.id.item_messagenotify_img_point));

        // An alert without ~ opens no notice: the screen starts MainActivity and finishes.
        OpenMessageNotifyActivity plain = pushed("您有一条新消息");
        assertEquals(MainActivity.class.getName(), nextScreen(plain));
        assertTrue(plain.isFinishing());
    }

    @Test
    public void pullDownRefreshesAndPullUpLoadsMore() {
        logIn(freshPhone());
        // Opens the list directly with a title and position extras, here position 2, the third
        // category.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class)
                .putExtra("messagenotifytitle", "系统通知").putExtra("position", 2);
        MessageListActivity screen = start(MessageListActivity.class, open);
        ListView notices = (ListView) screen.findViewById(R.id.act_attention_lv);
        waitFor(() -> notices.getCount() == 2);
        assertEquals(View.VISIBLE, dot(notices, 0, R.id.item_messagelist_img_dian));

        // Reading the first notice elsewhere is expected to clear its dot here only through the
        // pull-down refresh, which is given two seconds.
        OpenMessageNotifyActivity read = pushed("新版本上线~7");
        waitFor(() -> "新版本上线".equals(text(read, R.id.act_opnmessagenotify_tv_title)));
        PullToRefreshLayout layout = (PullToRefreshLayout) screen.findViewById(R.id.act_attention_refresh_view);
        pull(layout, 600);
        settle(Duration.ofSeconds(2));
        waitFor(() -> dot(notices, 0, R.id.item_messagelist_img_dian) == View.GONE);

        // Pulling up moves the list above its place. Once loading ends it returns to 0 and the
        // count stays 2, so no further notices were added.
        pull(layout, -300);
        assertTrue(notices.getTranslationY() < 0);
        settle(Duration.ofSeconds(2));
        waitFor(() -> notices.getTranslationY() == 0 && notices.getCount() == 2);
    }
}
