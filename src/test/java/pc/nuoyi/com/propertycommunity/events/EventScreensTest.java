/*
 * Drives the neighbour-help and shop host screens through their tab buttons and checks which
 * fragment occupies each content container after every tap. It then checks the titles of the
 * repair and examine screens, and that the examine screen's close button finishes both itself and
 * a settings screen started before it. The tap helper clicks a tab, drains the main looper, and
 * returns the fragment now attached to the container, so each assertion sees the result of exactly
 * one tap.
 */
package pc.nuoyi.com.propertycommunity.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;

import pc.nuoyi.com.propertycommunity.AppTestCase;
import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.activity.ExamineActivity;
import pc.nuoyi.com.propertycommunity.activity.NeighborhoodHelpActivity;
import pc.nuoyi.com.propertycommunity.activity.RepairPropertyActivity;
import pc.nuoyi.com.propertycommunity.activity.TescoAcivity;
import pc.nuoyi.com.propertycommunity.fragment.HelpHelpfulFragment;
import pc.nuoyi.com.propertycommunity.fragment.HelpSeekingHelpFragment;
import pc.nuoyi.com.propertycommunity.fragment.InvolvedFragment;
import pc.nuoyi.com.propertycommunity.fragment.LatestFragment;
import pc.nuoyi.com.propertycommunity.fragment.PopularFragment;
import pc.nuoyi.com.propertycommunity.newactivity.SettingActivity;

/** The neighbour help and one-yuan shop hosts, the examine notice and the repair screen. */
public class EventScreensTest extends AppTestCase {

    /** Taps the tab and returns the fragment then shown in the container. */
    private static Fragment tap(AppCompatActivity host, int tab, int container) {
        host.findViewById(tab).performClick();
        // The click handler's fragment commit runs later on the main looper; without idling,
        // findFragmentById would still return the fragment shown before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = host.getSupportFragmentManager().findFragmentById(container);
        // A fragment that is found but not added fails here; a container with no fragment gives
        // null, which ends in a NullPointerException rather than an assertion message.
        assertTrue(shown.isAdded());
        return shown;
    }

    @Test
    public void neighbourHelpAndTheShopShowTheirFragments() {
        NeighborhoodHelpActivity help = start(NeighborhoodHelpActivity.class);
        assertEquals("邻里帮", text(help, R.id.txt_title));
        // Before any tap the help host shows the helpful tab, so the taps go to seeking and then
        // back, proving each switch replaces the fragment.
        assertTrue(help.getSupportFragmentManager().findFragmentById(R.id.fl_help_content) instanceof HelpHelpfulFragment);
        assertTrue(tap(help, R.id.tv_help_seeking, R.id.fl_help_content) instanceof HelpSeekingHelpFragment);
        assertTrue(tap(help, R.id.tv_help_helpful, R.id.fl_help_content) instanceof HelpHelpfulFragment);

        TescoAcivity shop = start(TescoAcivity.class);
        assertEquals("一元易购", text(shop, R.id.txt_title));
        assertTrue(shop.getSupportFragmentManager().findFragmentById(R.id.fl_tesco_content) instanceof LatestFragment);
        // The shop opens on latest, so cycling popular, involved and latest checks every tab and
        // that returning restores the starting fragment.
        assertTrue(tap(shop, R.id.tv_tesco_popular, R.id.fl_tesco_content) instanceof PopularFragment);
        assertTrue(tap(shop, R.id.tv_tesco_involved, R.id.fl_tesco_content) instanceof InvolvedFragment);
        assertTrue(tap(shop, R.id.tv_tesco_latest, R.id.fl_tesco_content) instanceof LatestFragment);
    }

    @Test
    public void examineShowsItsNoticeAndCloseLeavesTheApp() {
        RepairPropertyActivity repair = start(RepairPropertyActivity.class);
        assertEquals("物业报修", text(repair, R.id.txt_title));
        // Started only so its finishing state can be checked after the examine screen's close tap.
        SettingActivity settings = start(SettingActivity.class);

        ExamineActivity examine = start(ExamineActivity.class);
        assertEquals("审核中", text(examine, R.id.txt_title));
        assertEquals("关闭", text(examine, R.id.txt_left));
        // No looper idle follows the click, so both screens must already be finishing when the
        // click handler returns.
        examine.findViewById(R.id.txt_left).performClick();
        assertTrue(examine.isFinishing());
        assertTrue(settings.isFinishing());
    }
}
