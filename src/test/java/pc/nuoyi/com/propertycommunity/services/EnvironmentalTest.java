/*
 * Tests the weekly eco bag claim on EnvironmentalActivity. Each tap on the get button is expected
 * to show a new popup, found through the application shadow's latest popup window. The first claim
 * succeeds and later taps show the already-claimed popup, while a claim made in the meantime from
 * another screen is refused.
 */
package pc.nuoyi.com.propertycommunity.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.newactivity.EnvironmentalActivity;

/** The weekly eco bag: one claim per week. */
public class EnvironmentalTest extends ServicesTestCase {

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Remembers the popup shown before the tap and waits for a different one that is showing. The
     * popup can appear later than the click, and the older popup, still the latest, would
     * otherwise pass the check at once.
     */
    private static PopupWindow popupAfterTapping(EnvironmentalActivity screen) {
        PopupWindow before = latestPopup();
        screen.findViewById(R.id.act_environmental_btn_get).performClick();
        waitFor(() -> {
            PopupWindow now = latestPopup();
            return now != null && now != before && now.isShowing();
        });
        return latestPopup();
    }

    @Test
    public void claimOnceThenAlreadyClaimed() {
        logIn(freshPhone());
        EnvironmentalActivity screen = start(EnvironmentalActivity.class);
        PopupWindow claim = popupAfterTapping(screen);
        View content = claim.getContentView();
        // Self pickup is selected first. Tapping the distribution layout moves the selection to
        // the other option.
        assertTrue(content.findViewById(R.id.popwin_aquirebag_img_my).isSelected());
        content.findViewById(R.id.popwin_aquirebag_layout_distribution).performClick();
        assertTrue(content.findViewById(R.id.popwin_aquirebag_img_you).isSelected());
        assertFalse(content.findViewById(R.id.popwin_aquirebag_img_my).isSelected());
        content.findViewById(R.id.popwin_aquirebag_btn_affirm).performClick();
        assertFalse(claim.isShowing());
        waitForToast("领取成功");

        // A second tap on the same screen shows the already-claimed popup, and tapping its content
        // closes it.
        PopupWindow already = popupAfterTapping(screen);
        assertNotNull(already.getContentView().findViewById(R.id.popwin_alreadyget_rel_context));
        already.getContentView().findViewById(R.id.popwin_alreadyget_rel_context).performClick();
        assertFalse(already.isShowing());
    }

    @Test
    public void claimMadeMeanwhileOnAnotherScreenFails() {
        logIn(freshPhone());
        EnvironmentalActivity first = start(EnvironmentalActivity.class);
        EnvironmentalActivity second = start(EnvironmentalActivity.class);
        // Both popups are opened before either claim is sent, so the second screen still offers a
        // claim after the first has used the week's bag. Its affirm then ends in the failure
        // toast.
        View firstAffirm = popupAfterTapping(first).getContentView().findViewById(R.id.popwin_aquirebag_btn_affirm);
        View secondAffirm = popupAfterTapping(second).getContentView().findViewById(R.id.popwin_aquirebag_btn_affirm);
        firstAffirm.performClick();
        waitForToast("领取成功");
        secondAffirm.performClick();
        waitForToast("服务器连接失败，请稍后连接");
    }

    @Test
    public void reopenedClaimPopupSendsTheSelfPickupItShows() {
        logIn(freshPhone());
        EnvironmentalActivity screen = start(EnvironmentalActivity.class);
        View first = popupAfterTapping(screen).getContentView();
        // Chooses distribution, then closes the popup by tapping its content layout without
        // claiming.
        first.findViewById(R.id.popwin_aquirebag_layout_distribution).performClick();
        first.findViewById(R.id.popwin_aquirebag_rel_context).performClick();
        View second = popupAfterTapping(screen).getContentView();
        // The reopened popup shows self pickup selected again, and the request it sends must
        // match. The test takes gettype 1 in the logged reply as self pickup.
        assertTrue(second.findViewById(R.id.popwin_aquirebag_img_my).isSelected());
        second.findViewById(R.id.popwin_aquirebag_btn_affirm).performClick();
        waitForToast("领取成功");
        assertTrue(ShadowLog.getLogsForTag("PropertyCommunity").stream()
                .anyMatch(l -> l.msg.startsWith("领取环保袋返回信息") && l.msg.contains("\"gettype\":\"1\"")));
    }
}
