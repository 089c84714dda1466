/*
 * Exercises the phone-and-SMS-code login screen against the test server. One helper types a phone,
 * requests a code, waits for the sent toast and reads back the code the server recorded; another
 * types a code and taps login. The tests cover local number and empty-field checks, the resend
 * countdown, codes the server refuses or has already consumed, and the preferences written on
 * success for a new guest and for an existing owner. Each test works on a login screen opened
 * fresh in openLogin, and a test that needs a second attempt starts another one and reassigns the
 * field.
 */
package pc.nuoyi.com.propertycommunity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pc.nuoyi.com.propertycommunity.AppTestCase;
import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.newactivity.LoginActivity;
import pc.nuoyi.com.propertycommunity.newactivity.MainActivity;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;

public class LoginTest extends AppTestCase {

    /**
     * One text covers both a mismatched code and an already used code, so both paths are checked
     * against it.
     */
    private static final String WRONG_CODE = "请输入正确的手机验证码！";

    private LoginActivity login;

    @Before
    public void openLogin() {
        login = start(LoginActivity.class);
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** Types the phone, taps get-code and returns the code the server sent by SMS. */
    private String getCode(String phone) {
        type(R.id.telephone_login, phone);
        login.findViewById(R.id.verification_code).performClick();
        waitForToast("验证码发送成功!");
        // Returns null when the server sent no code to that phone, which the refusal tests rely
        // on.
        return server.lastSmsCode(phone);
    }

    private void logInWith(String code) {
        type(R.id.et_input_verification_code_login, code);
        login.findViewById(R.id.btn_login).performClick();
    }

    private String pref(String key) {
        // Keys that were never written come back null, which the guest test uses to show that no
        // profile was stored.
        return PreferencesUtils.getSharePreStr(login, key);
    }

    @Test
    public void getCodeCountsDownAndRefusesAnInvalidNumber() {
        // Seven digits fail the app's own number check, so no request reaches the server and no
        // code is recorded for this phone.
        type(R.id.telephone_login, "1380013");
        login.findViewById(R.id.verification_code).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastSmsCode("1380013"));

        assertTrue(getCode("13700000001").matches("\\d{6}"));
        TextView getCode = (TextView) login.findViewById(R.id.verification_code);
        // Waits for the button to switch to its countdown label. The label must then read 50 to 59
        // seconds, so the countdown has started recently, and the button must refuse further taps
        // meanwhile.
        waitFor(() -> getCode.getText().toString().endsWith("s后重新获取"));
        assertTrue(getCode.getText().toString().matches("5\\ds后重新获取"));
        assertFalse(getCode.isClickable());
    }

    /** A landline passes the app's number check, but no SMS code can be sent to it. */
    @Test
    public void codeTheServerRefusesIsNotReportedSent() {
        type(R.id.telephone_login, "010-12345678");
        login.findViewById(R.id.verification_code).performClick();
        // The failure toast comes from the server's refusal, and no code may be recorded for this
        // number.
        waitForToast("验证码发送失败!");
        assertNull(server.lastSmsCode("010-12345678"));
    }

    @Test
    public void wrongCodeOrEmptyFieldsDoNotLogIn() {
        // With both fields empty the phone is checked first; the missing-code message appears only
        // once a phone is typed.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(R.id.telephone_login, "13700000002");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        String code = getCode("13700000002");
        // Chooses a six-digit code that is certain to differ from the real one: if the server
        // happened to send 000000, 111111 is used instead.
        logInWith(code.equals("000000") ? "111111" : "000000");
        waitForToast(WRONG_CODE);
        assertFalse(login.isFinishing());
        // No next screen and judgeLogin still false together show that a wrong code stores
        // nothing.
        assertNull(nextScreen(login));
        assertFalse(PreferencesUtils.getSharePreBoolean(login, "judgeLogin"));
    }

    @Test
    public void newPhoneLogsInAsGuest() {
        logInWith(getCode("13700000003"));
        // The screen finishes only after the server replies, so the test polls instead of
        // asserting right after the tap.
        waitFor(login::isFinishing);

        assertEquals(MainActivity.class.getName(), nextScreen(login));
        assertTrue(PreferencesUtils.getSharePreBoolean(login, "judgeLogin"));
        assertEquals("13700000003", pref("userphone"));
        assertEquals(server.proprietorIdOf("13700000003"), pref("proprietorid"));
        // A first-time phone is recorded by the server with isGuest "1", under the proprietor id
        // the app stored.
        assertEquals("1", server.profileOf(pref("proprietorid")).get("isGuest"));
        assertNull(pref("nickname"));
        assertNull(pref("currentcommunityid"));
    }

    @Test
    public void countdownStopsWhenTheLoginScreenCloses() {
        // The countdown started by getCode is still running when login finishes the screen; after
        // closeScreens, no thread from LoginActivity may remain.
        logInWith(getCode("13700000004"));
        waitFor(login::isFinishing);
        closeScreens();
        waitFor(() -> !threadRuns(LoginActivity.class));
    }

    @Test
    public void ownerLogsInWithProfile() {
        logInWith(getCode("13800138000"));
        waitFor(login::isFinishing);

        assertEquals(MainActivity.class.getName(), nextScreen(login));
        assertTrue(PreferencesUtils.getSharePreBoolean(login, "judgeLogin"));
        // This phone belongs to the server's existing owner with proprietor id 2, whose profile
        // fields must all reach preferences.
        assertEquals("2", pref("proprietorid"));
        assertEquals("13800138000", pref("userphone"));
        assertEquals("张伟", pref("nickname"));
        assertEquals("36", pref("age"));
        assertEquals("1", pref("gender"));
        assertEquals("3号楼2单元501", pref("housenumber"));
        // The stored photo address is the server's base URL joined to the profile's upload path.
        assertEquals(server.url() + "/upload/avatar2.png", pref("photoaddress"));
        assertEquals("1001", pref("currentcommunityid"));
        assertEquals(server.profileOf("2").get("communityname"), pref("communityname"));
        // Also required to be non-empty, so that two missing values cannot pass the equality check
        // above.
        assertFalse(pref("communityname").isEmpty());
    }

    @Test
    public void codeUsedTwiceIsRefused() {
        String code = getCode("13911112222");
        logInWith(code);
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextScreen(login));

        // A fresh screen with the phone typed but no new code requested, so the server receives
        // the already consumed code a second time.
        login = start(LoginActivity.class);
        type(R.id.telephone_login, "13911112222");
        logInWith(code);
        waitForToast(WRONG_CODE);
        assertFalse(login.isFinishing());
        assertNull(nextScreen(login));
    }
}
