/*
 * Covers the settings screen and the screens it opens for a new guest. The tests cover the cache
 * size label and clearing, logging out, moving the account to a new phone through a code screen,
 * stopping the code countdown, refusing a number that is already registered, and sending feedback.
 * Results are read from view texts, preferences and the test server, which also supplies the SMS
 * code and records the feedback. The code screen is started without an intent yet shows the number
 * typed on the previous screen, so the number travels through shared app state.
 */
package pc.nuoyi.com.propertycommunity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.newactivity.AboutActivity;
import pc.nuoyi.com.propertycommunity.newactivity.FeedbackActivity;
import pc.nuoyi.com.propertycommunity.newactivity.LoginActivity;
import pc.nuoyi.com.propertycommunity.newactivity.SettingActivity;
import pc.nuoyi.com.propertycommunity.newactivity.UpdatePhoneActivity;
import pc.nuoyi.com.propertycommunity.newactivity.UpdatePhoneCodeActivity;

/** Settings, about, log out, changing the bound phone and feedback. */
public class SettingsTest extends MeTestCase {

    @Test
    public void settingsShowPhoneAndCacheClearTheCacheAndOpenTheirScreens() throws Exception {
        String phone = logInAsNewGuest();
        // 3 × 1024 = 3072 bytes in the cache directory, which the label is expected to show as
        // 3.00KB.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin").toPath(), new byte[3 * 1024]);
        SettingActivity setting = start(SettingActivity.class);
        assertEquals(phone, text(setting, R.id.tv_seting_phone));
        assertEquals("3.00KB", text(setting, R.id.act_setting_tv_cache));

        click(setting, R.id.rl_clear_cache);
        clickInDialog(R.id.popwin_btn_cache_clean);
        // Right after the click the label shows the in-progress text. The emptied size, in its
        // zero-byte form, appears only after a second.
        assertEquals("正在清理...", text(setting, R.id.act_setting_tv_cache));
        settle(Duration.ofSeconds(1));
        assertEquals("0.0Byte", text(setting, R.id.act_setting_tv_cache));

        click(setting, R.id.rl_feedback_suggestion);
        assertEquals(FeedbackActivity.class.getName(), nextScreen(setting));
        click(setting, R.id.act_setting_rel_about_us);
        assertEquals(AboutActivity.class.getName(), nextScreen(setting));
        click(setting, R.id.rl_update_phone);
        assertEquals(UpdatePhoneActivity.class.getName(), nextScreen(setting));

        AboutActivity about = start(AboutActivity.class);
        assertEquals("物业社区", text(about, R.id.act_about_tv_name));
        assertEquals("版本号：1.0", text(about, R.id.act_about_tv_version));
    }

    @Test
    public void logOutClearsTheLoginAndOpensLogin() {
        logInAsNewGuest();
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.act_setting_btn_login);
        clickInDialog(R.id.popwin_btn_exitapp_cancel);
        // Cancelling the exit dialog must leave the stored proprietor id in place.
        assertTrue(pref("proprietorid") != null);
        click(setting, R.id.act_setting_btn_login);
        clickInDialog(R.id.popwin_btn_exitapp_exit);
        // After the exit is confirmed, both login keys read back as null rather than as empty
        // strings.
        assertNull(pref("proprietorid"));
        assertNull(pref("userphone"));
        assertEquals(LoginActivity.class.getName(), nextScreen(setting));
        assertTrue(setting.isFinishing());
    }

    @Test
    public void newPhoneIsConfirmedWithItsCodeAndShownInSettings() {
        String id = server.proprietorIdOf(logInAsNewGuest());
        String newPhone = freshPhone();
        UpdatePhoneActivity update = start(UpdatePhoneActivity.class);
        click(update, R.id.act_updatephone_btn_next);
        // An empty number is refused with a toast before the screen moves on.
        waitForToast("请输入您的手机号码！");
        type(update, R.id.et_number_phone, newPhone);
        click(update, R.id.act_updatephone_btn_next);
        // The screen finishes only after the code request succeeds, so the code screen is checked
        // after that.
        waitFor(update::isFinishing);
        assertEquals(UpdatePhoneCodeActivity.class.getName(), nextScreen(update));

        UpdatePhoneCodeActivity code = start(UpdatePhoneCodeActivity.class);
        assertEquals(newPhone, text(code, R.id.tv_number));
        click(code, R.id.act_updatephone_btn_submit);
        waitForToast("请输入您收到的验证码！");
        // The server supplies the code it last sent to this number, so the submit uses a valid
        // code.
        type(code, R.id.get_verification_code, server.lastSmsCode(newPhone));
        click(code, R.id.act_updatephone_btn_submit);
        waitFor(code::isFinishing);
        // The same proprietor id is now found under the new number, so the account was moved
        // rather than a new one created.
        assertEquals(id, server.proprietorIdOf(newPhone));
        assertEquals(SettingActivity.class.getName(), nextScreen(code));
        assertEquals(newPhone, text(start(SettingActivity.class), R.id.tv_seting_phone));
    }

    @Test
    public void codeCountdownStopsWhenTheScreenIsLeft() {
        logInAsNewGuest();
        UpdatePhoneCodeActivity code = start(UpdatePhoneCodeActivity.class);
        // The label carries the seconds-remaining suffix only while the countdown runs, so this
        // shows the countdown has started.
        waitFor(() -> text(code, R.id.get_verification).endsWith("s后重新获取"));
        click(code, R.id.act_updatephone_rel_back);
        assertTrue(code.isFinishing());
        closeScreens();
        // After the screens are closed, no countdown thread tied to this class may keep running.
        waitFor(() -> !threadRuns(UpdatePhoneCodeActivity.class));
    }

    @Test
    public void phoneHeldByAnotherUserIsRefusedAsRegistered() {
        logInAsNewGuest();
        UpdatePhoneActivity update = start(UpdatePhoneActivity.class);
        type(update, R.id.et_number_phone, "13800138000");
        click(update, R.id.act_updatephone_btn_next);
        // The registered-number check is not made on this screen, which proceeds to the code step
        // as usual.
        waitFor(update::isFinishing);
        UpdatePhoneCodeActivity code = start(UpdatePhoneCodeActivity.class);
        type(code, R.id.get_verification_code, "123456");
        click(code, R.id.act_updatephone_btn_submit);
        waitForToast("该手机号已注册！");
        // The seeded owner of this number keeps id 2, and the code screen stays open after the
        // refusal.
        assertEquals("2", server.proprietorIdOf("13800138000"));
        assertFalse(code.isFinishing());
    }

    @Test
    public void feedbackIsSentClearedAndCounted() {
        logInAsNewGuest();
        FeedbackActivity feedback = start(FeedbackActivity.class);
        click(feedback, R.id.act_feedback_btn_submit);
        waitForToast("请输入反馈的内容!");
        type(feedback, R.id.et_feedback, "电梯经常停运");
        // The counter shows typed length over the 400 limit; the six-character text gives 6/400,
        // and clearing resets it to 0/400.
        assertEquals("6/400", text(feedback, R.id.tv_number_feedback));
        click(feedback, R.id.act_feedback_btn_submit);
        waitForToast("反馈意见发送成功");
        assertTrue(server.feedbackTexts().contains("电梯经常停运"));
        assertEquals("", ((TextView) feedback.findViewById(R.id.et_feedback)).getText().toString());
        assertEquals("0/400", text(feedback, R.id.tv_number_feedback));
    }
}
