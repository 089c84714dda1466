/*
 * Drives the ads list as a new guest: it waits for five adapter rows, checks a row's title, clicks
 * the last row to watch its label change and change back, then taps a row. The tap must store the
 * ad's link and name in preferences and lead to the ad page. That page is started on its own and
 * must show those same stored values, so the two screens share them only through preferences.
 */
package pc.nuoyi.com.propertycommunity.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.newactivity.InternetLocationActivity;
import pc.nuoyi.com.propertycommunity.newactivity.LibangActivity;
import pc.nuoyi.com.propertycommunity.view.XListView;

/** The ads list (LibangActivity) and an ad's page (InternetLocationActivity). */
public class LibangTest extends MeTestCase {

    @Test
    public void adsAreListedAndATappedAdOpensItsLinkUnderItsName() {
        logInAsNewGuest();
        LibangActivity libang = start(LibangActivity.class);
        XListView lv = (XListView) libang.findViewById(R.id.act_libang_lv);
        waitFor(() -> lv.getAdapter().getCount() == 5);
        // Gives the list time to lay out its child rows, since getChildAt returns only rows
        // already laid out.
        settle(Duration.ofMillis(100));
        assertEquals("家政保洁服务", ((TextView) lv.getChildAt(2).findViewById(R.id.item_libang_tv_title)).getText().toString());
        // The last row is taken from the adapter rather than the list's children. The cast to
        // TextView expects that row to be a plain text footer.
        TextView more = (TextView) lv.getAdapter().getView(4, null, lv);
        more.performClick();
        assertEquals("正在加载...", more.getText().toString());
        settle(Duration.ofSeconds(3));
        assertEquals("查看更多", more.getText().toString());
        tapRow(lv, 2);
        assertEquals(server.url() + "/upload/ad2.png", pref("targetblank"));
        assertEquals("家政保洁服务", pref("advname"));
        assertEquals(InternetLocationActivity.class.getName(), nextScreen(libang));

        InternetLocationActivity page = start(InternetLocationActivity.class);
        assertEquals("家政保洁服务", text(page, R.id.act_internetloction_tv_title));
        WebView web = (WebView) page.findViewById(R.id.act_internetloction_webview);
        assertEquals(server.url() + "/upload/ad2.png", shadowOf(web).getLastLoadedUrl());
    }
}
