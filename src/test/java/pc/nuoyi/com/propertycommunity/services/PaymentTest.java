/*
 * Exercises the fee tabs of CommunityServicesActivity, the payment confirmation screen and the
 * utility fee fragments. onTab starts the services screen on a chosen tab. pickYear rolls the date
 * dialog's year wheel by dragging it and returns the year it expects to be saved, so tests can
 * compare field text without knowing the current year. The property fee flow goes through
 * AffirmPayActivity to a WeChat pay request seen only in the log. The other fee and utility
 * screens are checked for validation, the agreement link and the choice of fee type.
 */
package pc.nuoyi.com.propertycommunity.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.fragment.ElectricityMeterFragment;
import pc.nuoyi.com.propertycommunity.fragment.ElectricityTariffFragment;
import pc.nuoyi.com.propertycommunity.fragment.GasCostFragment;
import pc.nuoyi.com.propertycommunity.newactivity.AffirmPayActivity;
import pc.nuoyi.com.propertycommunity.newactivity.CommunityServicesActivity;
import pc.nuoyi.com.propertycommunity.newactivity.LifePayActivity;
import pc.nuoyi.com.propertycommunity.newactivity.PayAgreementActivity;
import pc.nuoyi.com.propertycommunity.view.WheelView;

/** Property fee, its confirmation and WeChat order, and the other fee screens. */
public class PaymentTest extends ServicesTestCase {

    /**
     * Tab 1 is the property fee form and tab 2 the other fees. settle() lets the selected page
     * appear before its views are looked up.
     */
    private static CommunityServicesActivity onTab(int tab) {
        CommunityServicesActivity screen = start(CommunityServicesActivity.class);
        ((TabLayout) screen.findViewById(R.id.act_communityservices_tal)).getTabAt(tab).select();
        settle();
        return screen;
    }

    /**
     * Sends one down, move, up stream at x 10. The view moves by toY minus fromY, which is
     * negative for an upward drag.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    /** Opens the year picker from a row, rolls the year wheel three rows on, and saves. */
    private static int pickYear(CommunityServicesActivity screen, int row) {
        screen.findViewById(row).performClick();
        WheelView year = (WheelView) latestDialog().findViewById(R.id.year);
        // count is the number of years on the wheel, from the current year through the wheel's
        // last year. With 26 years, item 24 moved three rows wraps to (24 + 3) % 26 = 1, which is
        // the year after the current one.
        int count = 2050 - Calendar.getInstance().get(Calendar.YEAR) + 1;
        int expected = (year.getCurrentItem() + 3) % count + Calendar.getInstance().get(Calendar.YEAR);
        // Each wheel row is taken as 36 dp converted to pixels by the screen density, so dragging
        // up three row heights advances three items.
        float rowHeight = 36 * screen.getResources().getDisplayMetrics().density;
        drag(year, 200, 200 - 3 * rowHeight);
        latestDialog().findViewById(R.id.popwin_propenrtypayment_rel_save).performClick();
        return expected;
    }

    @Test
    public void propertyFeeIsConfirmedAndOrderedThroughWeChat() {
        logIn("13800138000");
        CommunityServicesActivity screen = onTab(1);
        ((EditText) screen.findViewById(R.id.fragment_propertypay_edt_housenumber)).setText("3号楼2单元501");
        ((EditText) screen.findViewById(R.id.fragment_propertypay_edt_money)).setText("1260");
        // The saved date reads year-1-1, because only the year wheel was moved.
        int from = pickYear(screen, R.id.fragment_propertypay_rel_star);
        assertEquals(from + "-1-1", text(screen, R.id.fragment_propertypay_edt_start));
        int to = pickYear(screen, R.id.fragment_propertypay_rel_stop);
        assertEquals(to + "-1-1", text(screen, R.id.fragment_propertypay_edt_stop));
        screen.findViewById(R.id.fragmen_payment_btn_pay).performClick();
        assertEquals(AffirmPayActivity.class.getName(), nextScreen(screen));

        AffirmPayActivity pay = start(AffirmPayActivity.class);
        assertEquals("3号楼2单元501", text(pay, R.id.act_affirmpay_tv_housenumber));
        // The nickname is shown masked, with a star in front of the last character.
        assertEquals("*伟", text(pay, R.id.act_affirmpay_tv_nickname));
        assertEquals("1260", text(pay, R.id.act_affirmpay_tv_money));
        // Alipay can be selected, but paying with it only shows a not-yet-available toast.
        pay.findViewById(R.id.act_affirmpay_rel_alipay).performClick();
        pay.findViewById(R.id.act_affirmpay_btn_pay).performClick();
        assertEquals("支付宝支付暂未开通！", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.act_affirmpay_rel_wechat).performClick();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.act_affirmpay_img_wechat_).getVisibility());
        pay.findViewById(R.id.act_affirmpay_btn_pay).performClick();
        // The WeChat order is checked only through a WXAPI log line that carries a PayReq.
        waitFor(() -> ShadowLog.getLogsForTag("WXAPI").stream().anyMatch(l -> l.msg.contains("PayReq")));
    }

    @Test
    public void dateWheelSavesYearMonthAndDay() {
        logIn("13800138000");
        CommunityServicesActivity screen = onTab(1);
        screen.findViewById(R.id.fragment_propertypay_rel_star).performClick();
        float rowHeight = 36 * screen.getResources().getDisplayMetrics().density;
        // The year wheel is left alone, so its current item plus the current year is the year that
        // gets saved.
        int year = ((WheelView) latestDialog().findViewById(R.id.year)).getCurrentItem() + Calendar.getInstance().get(Calendar.YEAR);
        // Dragging down moves the day wheel back one row, wrapping from the first day to the 31st.
        // Dragging the month wheel up one row moves it from January to February.
        drag(latestDialog().findViewById(R.id.day), 200, 200 + rowHeight);
        drag(latestDialog().findViewById(R.id.month), 200, 200 - rowHeight);
        latestDialog().findViewById(R.id.popwin_propenrtypayment_rel_save).performClick();
        // the 31st rolled back to, then February: the last day of February
        assertEquals(year + "-2-" + (year % 4 == 0 ? 29 : 28), text(screen, R.id.fragment_propertypay_edt_start));
    }

    @Test
    public void nextNamesTheMissingField() {
        logIn("13800138000");
        CommunityServicesActivity screen = onTab(1);
        // Fields are checked in order: house number, amount, start date, end date. Cancelling the
        // end-date dialog must leave that field empty.
        View next = screen.findViewById(R.id.fragmen_payment_btn_pay);
        next.performClick();
        assertEquals("请输入门牌号码", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.fragment_propertypay_edt_housenumber)).setText("3号楼2单元501");
        next.performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.fragment_propertypay_edt_money)).setText("100");
        next.performClick();
        assertEquals("请输入缴纳的开始日期", ShadowToast.getTextOfLatestToast());
        pickYear(screen, R.id.fragment_propertypay_rel_star);
        next.performClick();
        assertEquals("请输入缴纳的结束日期", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.fragment_propertypay_rel_stop).performClick();
        latestDialog().findViewById(R.id.popwin_propenrtypayment_rel_cancel).performClick();
        assertEquals("", text(screen, R.id.fragment_propertypay_edt_stop));
    }

    @Test
    public void otherFeesChooseTypeAndOpenAgreement() {
        logIn("13800138000");
        CommunityServicesActivity screen = onTab(2);
        ListView types = (ListView) screen.findViewById(R.id.fragment_else_lv);
        // The type list opens on tap and closes once a type is chosen; row 2 is the gas fee.
        screen.findViewById(R.id.fragment_else_rel_option).performClick();
        assertEquals(View.VISIBLE, types.getVisibility());
        tapRow(types, 2);
        assertEquals("燃气费", text(screen, R.id.fragment_else_tv_title));
        assertEquals(View.GONE, types.getVisibility());
        screen.findViewById(R.id.fragment_else_tv_agreement).performClick();
        assertEquals(PayAgreementActivity.class.getName(), nextScreen(screen));
        screen.findViewById(R.id.fragment_else_btn_next).performClick();
        // The next button of the other fees tab only shows a toast that the feature is not open
        // yet.
        assertEquals("此功能暂未开通！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void utilityBillsOpenAgreementAndLifePay() {
        // Each fragment is hosted alone in a plain FragmentActivity and added with commitNow so
        // its views exist at once. All three fragments share the same layout ids.
        for (Fragment fragment : new Fragment[]{new ElectricityMeterFragment(), new ElectricityTariffFragment(),
                new GasCostFragment()}) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            View next = host.findViewById(R.id.fragment_electricity_btn_next);
            // Next stays disabled until the bill field has text, and typing an amount enables it.
            assertFalse(next.isEnabled());
            host.findViewById(R.id.fragment_electricity_tv_agreement).performClick();
            assertEquals(PayAgreementActivity.class.getName(), nextScreen(host));
            ((EditText) host.findViewById(R.id.fragment_electricity_edt_bill)).setText("86.5");
            assertTrue(next.isEnabled());
            next.performClick();
            assertEquals(LifePayActivity.class.getName(), nextScreen(host));
            // The tariff fragment shows an invoice note and the gas fragment hides that view; the
            // meter fragment's view is not checked.
            if (fragment instanceof ElectricityTariffFragment) {
                assertEquals("发票请到国家电力营业厅领取", text(host, R.id.fragment_tv_commonality));
            } else if (fragment instanceof GasCostFragment) {
                assertEquals(View.GONE, host.findViewById(R.id.fragment_tv_commonality).getVisibility());
            }
        }
        // Choosing Alipay on LifePayActivity shows its mark and hides the WeChat mark.
        LifePayActivity life = start(LifePayActivity.class);
        life.findViewById(R.id.act_lifepay_rel_alipay).performClick();
        assertEquals(View.VISIBLE, life.findViewById(R.id.act_lifepay_img_alipay).getVisibility());
        assertEquals(View.GONE, life.findViewById(R.id.act_lifepay_img_wechat_).getVisibility());
        // The back row of the agreement screen finishes it.
        PayAgreementActivity agreement = start(PayAgreementActivity.class);
        agreement.findViewById(R.id.act_payagreement_rel_back).performClick();
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void payScreenOpensForAGuestWithNoNickname() {
        logIn(freshPhone());
        // A fresh account has no nickname, so the masked nickname is the star alone.
        AffirmPayActivity pay = start(AffirmPayActivity.class);
        assertEquals("*", text(pay, R.id.act_affirmpay_tv_nickname));
    }
}
