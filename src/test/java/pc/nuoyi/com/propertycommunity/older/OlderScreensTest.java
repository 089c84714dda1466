/*
 * Starts the older activities and checks that each one opens with its expected views, using
 * preferences set up as the live login stores them. A location fix is supplied through a system
 * property before each test and cleared after it. One test empties it to check the community
 * search without a fix. The helpers open the older main screen on its me page, idling the main
 * looper so page changes take effect, and pick an action-sheet item by its text. Other tests
 * follow the profile rows, the action sheets, a cancelled camera capture, the community search
 * without a match and the phone-change check.
 */
package pc.nuoyi.com.propertycommunity.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import pc.nuoyi.com.propertycommunity.AppTestCase;
import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.activity.AuthenticActivity;
import pc.nuoyi.com.propertycommunity.activity.BoundActivity;
import pc.nuoyi.com.propertycommunity.activity.FeedbackAcitivity;
import pc.nuoyi.com.propertycommunity.activity.HeadPortraitActivity;
import pc.nuoyi.com.propertycommunity.activity.LoginActivity;
import pc.nuoyi.com.propertycommunity.activity.MainActivity;
import pc.nuoyi.com.propertycommunity.activity.MyAddressActivity;
import pc.nuoyi.com.propertycommunity.activity.NoteActivity;
import pc.nuoyi.com.propertycommunity.activity.NoticeActivity;
import pc.nuoyi.com.propertycommunity.activity.NoticeDeailActivity;
import pc.nuoyi.com.propertycommunity.activity.NoticeListActivity;
import pc.nuoyi.com.propertycommunity.activity.PhoneActivity;
import pc.nuoyi.com.propertycommunity.activity.QuarterActivity;
import pc.nuoyi.com.propertycommunity.activity.QuartersActivity;
import pc.nuoyi.com.propertycommunity.activity.SettingActivity;
import pc.nuoyi.com.propertycommunity.activity.UpdatePhoneActivity;
import pc.nuoyi.com.propertycommunity.utils.CommonUtils;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;
import pc.nuoyi.com.propertycommunity.view.CustomViewPager;

/** The older screens whose jobs live twins do: they open with their views, reached as before. */
public class OlderScreensTest extends AppTestCase {

    @Before
    public void locateInBeijing() {
        // The fields are separated by "|". From this fix the community screen is expected to show
        // 北京 as the city and 北京市朝阳区 as the current location.
        System.setProperty("baidu.location.fix", "中国|北京市|朝阳区|北京市朝阳区建国路88号");
    }

    @After
    public void clearFix() {
        // Clearing the property after each test keeps the fix from carrying over to tests that
        // expect none.
        System.clearProperty("baidu.location.fix");
    }

    /** Stores the profile the way the live login screen does for an owner. */
    private static void loggedInAsOwner() {
        Context c = CommonUtils.getContext();
        // Gender 2 is expected to show as 女 on the profile screen, and the empty photo address
        // leaves the avatar unset.
        String[][] prefs = {{"userphone", "13800138000"}, {"proprietorid", "7"}, {"nickname", "张三"},
                {"age", "1990-5-3"}, {"gender", "2"}, {"housenumber", "3栋501"}, {"photoaddress", ""}};
        for (String[] p : prefs) {
            PreferencesUtils.putSharePre(c, p[0], p[1]);
        }
    }

    private static Intent extra(String key, String value) {
        return new Intent().putExtra(key, value);
    }

    /** Opens the older main screen on its "me" page, as a tap on its tab does. */
    private static MainActivity mePage() {
        MainActivity main = start(MainActivity.class);
        // Idling after the start and again after the tab tap runs posted work, so the me page is
        // showing when it is returned.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.buttom_personal).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Taps the item with this text in the action sheet shown last. */
    private static void pickInSheet(String item) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's items are taken to be siblings of tvAlert, all of them TextViews, and are
        // matched by their exact text.
        ViewGroup items = (ViewGroup) sheet.findViewById(R.id.tvAlert).getParent();
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView tv = (TextView) items.getChildAt(i);
            if (item.equals(tv.getText().toString())) {
                tv.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Fails the test with the missing item named, rather than leaving the sheet open and
        // unpicked.
        throw new AssertionError("no item " + item);
    }

    @Test
    public void everyOlderScreenOpensWithItsViews() {
        loggedInAsOwner();
        // Each row holds the screen class, an intent with extras or null, a view id, and the text
        // that view must show once the screen opens.
        Object[][] screens = {
                {LoginActivity.class, null, R.id.verification_code, "获取验证码"},
                {BoundActivity.class, null, R.id.txt_title, "绑定手机"},
                {HeadPortraitActivity.class, null, R.id.tv_gender, "女"},
                {SettingActivity.class, null, R.id.tv_seting_phone, "13800138000"},
                {PhoneActivity.class, null, R.id.txt_title, "更换手机号"},
                {UpdatePhoneActivity.class, extra("phone", "13900139000"), R.id.tv_number, "13900139000"},
                {FeedbackAcitivity.class, null, R.id.txt_title, "意见反馈"},
                {MyAddressActivity.class, null, R.id.txt_title, "我的地址"},
                {QuarterActivity.class, null, R.id.txt_title, "我的小区"},
                {QuartersActivity.class, null, R.id.iv_city, "北京"},
                {AuthenticActivity.class, new Intent().putExtra("communityid", "12").putExtra("communityname", "阳光小区"),
                        R.id.tv_current_quarters, "阳光小区"},
                {NoticeListActivity.class, null, R.id.txt_title, "消息"},
                {NoticeActivity.class, extra("notifyType", "1"), R.id.txt_title, "紧急通知"},
                {NoticeDeailActivity.class, extra("id", "5"), R.id.tv_notice_deail_title, ""},
        };
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) s[0];
            Intent intent = s[1] == null ? new Intent() : (Intent) s[1];
            // setClass points each row's intent, including the fresh one for null rows, at its own
            // screen; the class's simple name becomes the failure message.
            Activity a = start(type, intent.setClass(CommonUtils.getContext(), type));
            assertEquals(type.getSimpleName(), s[3], text(a, (Integer) s[2]));
        }
        MainActivity main = start(MainActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.findViewById(R.id.buttom_bar_group).getVisibility());
    }

    @Test
    public void olderMainShowsHomePagesAndTheProfileLoginStored() {
        logIn("13911112222");
        // The expected profile is read back from the server after a real login, so the me page
        // must show whatever the login stored.
        Map<String, String> profile = server.profileOf(server.proprietorIdOf("13911112222"));
        MainActivity main = start(MainActivity.class);
        ShadowLooper.idleMainLooper();
        CustomViewPager pager = (CustomViewPager) main.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        // There are three pages: home at 0, neighbourhood at 1 and the me page at 2.
        assertEquals(3, pager.getAdapter().getCount());

        main.findViewById(R.id.buttom_personal).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(profile.get("nickname"), text(main, R.id.tv_nicname));
        assertEquals(profile.get("housenumber"), text(main, R.id.tv_humenumber));
        assertEquals(profile.get("age"), text(main, R.id.tv_age));
        // Gender code 2 must pick the woman icon; any other code picks the man icon.
        assertEquals("2".equals(profile.get("gender")) ? R.mipmap.me_gender_woman : R.mipmap.me_gender_man,
                shadowOf(((ImageView) main.findViewById(R.id.iv_gender_icon)).getDrawable()).getCreatedFromResId());

        // the neighbourhood page hides the bottom bar
        main.findViewById(R.id.buttom_neighborhood).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, main.findViewById(R.id.buttom_bar_group).getVisibility());
    }

    @Test
    public void profileRowsLeadToTheOlderScreens() {
        loggedInAsOwner();
        MainActivity main = mePage();
        // The two arrays are parallel: tapping rows[i] must start next[i].
        int[] rows = {R.id.rl_my_setting, R.id.rl_personal, R.id.rl_my_address, R.id.rl_my_examine};
        Class<?>[] next = {SettingActivity.class, HeadPortraitActivity.class, MyAddressActivity.class, QuarterActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(next[i].getName(), nextScreen(main));
        }
    }

    @Test
    public void profileWithNothingStoredKeepsTheDefaults() {
        // With nothing stored, the nickname stays empty, the avatar keeps its default image and
        // settings shows no phone.
        MainActivity main = mePage();
        assertEquals("", text(main, R.id.tv_nicname));
        assertEquals(R.mipmap.default_big,
                shadowOf(((ImageView) main.findViewById(R.id.civ_url)).getDrawable()).getCreatedFromResId());
        assertEquals("", text(start(SettingActivity.class), R.id.tv_seting_phone));
    }

    @Test
    public void actionSheetsPickAnItemOrCancel() {
        loggedInAsOwner();
        HeadPortraitActivity profile = start(HeadPortraitActivity.class);
        profile.findViewById(R.id.rl_gender).performClick();
        pickInSheet("取消");
        // Cancelling the sheet leaves the stored gender showing.
        assertEquals("女", text(profile, R.id.tv_gender));
        profile.findViewById(R.id.rl_gender).performClick();
        pickInSheet("男");
        assertEquals("男", text(profile, R.id.tv_gender));
        // Picking an item must also dismiss the sheet, not only update the field.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        AuthenticActivity authentic = start(AuthenticActivity.class,
                new Intent(CommonUtils.getContext(), AuthenticActivity.class).putExtra("communityid", "12").putExtra("communityname", "阳光小区"));
        authentic.findViewById(R.id.ll_identific_info).performClick();
        pickInSheet("租户");
        assertEquals("租户", text(authentic, R.id.tv_identific_info));
    }

    @Test
    public void cancelledCameraCropsNothingAndACroppedPhotoLeavesNoProgressShowing() {
        loggedInAsOwner();
        // Marks external storage as mounted so that the camera choice starts a capture.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HeadPortraitActivity profile = start(HeadPortraitActivity.class);
        profile.findViewById(R.id.rl_head_portrait).performClick();
        pickInSheet("拍照");
        Intent camera = shadowOf(profile).getNextStartedActivity();
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(profile).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals(null, shadowOf(profile).getNextStartedActivity());
        // A cancelled capture starts no crop and deletes the one URI reserved for the photo, so no
        // empty entry is left behind.
        assertEquals(List.of(photo), shadowOf(profile.getContentResolver()).getDeletedUris());

        Bitmap cropped = Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888);
        // The crop result is delivered straight to the screen with a 180 by 180 bitmap under
        // "data"; afterwards no progress dialog may still be showing.
        profile.onActivityResult(HeadPortraitActivity.CROP_PHOTO, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void communitySearchOpensWithoutALocationFix() {
        System.clearProperty("baidu.location.fix");
        QuartersActivity quarters = start(QuartersActivity.class);
        // Without a fix, the city and location fields stay empty rather than failing the screen's
        // start.
        assertEquals("", text(quarters, R.id.iv_city));
        assertEquals("", text(quarters, R.id.tv_current_location));
    }

    @Test
    public void communitySearchWithoutMatchOffersToApply() {
        QuartersActivity quarters = start(QuartersActivity.class);
        assertEquals("北京市朝阳区", text(quarters, R.id.tv_current_location));
        assertEquals(View.GONE, quarters.findViewById(R.id.rl_common_button).getVisibility());
        ((TextView) quarters.findViewById(R.id.m_search_two)).setText("阳光");
        assertEquals("该小区尚未开通，您可以申请开通", text(quarters, R.id.tv_quarters_words));
        assertEquals(View.VISIBLE, quarters.findViewById(R.id.rl_common_button).getVisibility());
        quarters.findViewById(R.id.btn_login).performClick();
        assertEquals(NoteActivity.class.getName(), nextScreen(quarters));
    }

    @Test
    public void settingLeadsToPhoneChangeWithACheckedNumber() {
        loggedInAsOwner();
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.rl_update_phone).performClick();
        assertEquals(PhoneActivity.class.getName(), nextScreen(setting));

        PhoneActivity phone = start(PhoneActivity.class);
        ((TextView) phone.findViewById(R.id.et_number_phone)).setText("12345");
        phone.findViewById(R.id.btn_login).performClick();
        waitForToast("请输入正确的手机号码");
        // A five-digit number is refused with a toast and starts no screen. An eleven-digit number
        // then goes on with the number in the "phone" extra.
        assertEquals(null, nextScreen(phone));
        ((TextView) phone.findViewById(R.id.et_number_phone)).setText("13900139000");
        phone.findViewById(R.id.btn_login).performClick();
        Intent next = shadowOf(phone).getNextStartedActivity();
        assertEquals(UpdatePhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900139000", next.getStringExtra("phone"));
    }
}
