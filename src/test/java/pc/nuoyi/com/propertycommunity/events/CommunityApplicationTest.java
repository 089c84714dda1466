/*
 * Checks applying for a community to be opened, and the form's checks. The first test logs in,
 * finds the user's proprietor id on the server, goes from NoteActivity's button to
 * DatafillActivity, fills its five fields and sees the server's firstperson flag turn from "0" to
 * "1" after submitting. The second test fills the form one field at a time, checking the toast
 * that names the first empty field at each step, then shows that a wrong phone number gives one
 * toast and no submission.
 */
package pc.nuoyi.com.propertycommunity.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pc.nuoyi.com.propertycommunity.AppTestCase;
import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.activity.DatafillActivity;
import pc.nuoyi.com.propertycommunity.activity.NoteActivity;

/** Applying for a community to be opened: NoteActivity, then DatafillActivity's form. */
public class CommunityApplicationTest extends AppTestCase {

    @Test
    public void applyThroughTheNoteAndTheForm() {
        logIn("13700006601");
        // The server's id for this phone, used to read the user's profile before and after
        // submitting.
        String id = server.proprietorIdOf("13700006601");
        NoteActivity note = start(NoteActivity.class);
        assertEquals("申请开通小区", ((TextView) note.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("确认申请", ((TextView) note.findViewById(R.id.btn_login)).getText().toString());
        note.findViewById(R.id.btn_login).performClick();
        assertEquals(DatafillActivity.class.getName(), nextScreen(note));

        DatafillActivity form = start(DatafillActivity.class);
        assertEquals("资料填写", ((TextView) form.findViewById(R.id.txt_title)).getText().toString());
        type(form, R.id.et_quarters_name, "翠湖苑");
        type(form, R.id.et_company_name, "翠湖物业");
        type(form, R.id.et_full_name, "周敏");
        type(form, R.id.et_phone, "13700006601");
        type(form, R.id.et_floor, "5号楼302");
        // Read before the click, so the change to "1" below comes from this submission.
        assertEquals("0", server.profileOf(id).get("firstperson"));
        form.findViewById(R.id.btn_login).performClick();
        // Submitting goes through the server, so the test waits for the toast before checking that
        // the form closed.
        waitForToast("申请已提交，请等待审核");
        assertTrue(form.isFinishing());
        assertEquals("1", server.profileOf(id).get("firstperson"));
    }

    @Test
    public void eachEmptyFieldAndAWrongPhoneGiveTheirToasts() {
        DatafillActivity form = start(DatafillActivity.class);
        // Row i holds the text typed into fields[i] before the click, and the toast that click
        // must show. Row 0's text is never typed.
        String[][] steps = {
                {"", "请输入小区名称"},
                {"翠湖苑", "请输入物业公司名称"},
                {"翠湖物业", "请输入您的姓名"},
                {"周敏", "请输入联系电话"},
                {"13700006601", "请输入楼栋号"},
        };
        // 0 marks the first step, which types nothing and clicks with every field empty. From then
        // on each step fills the field the previous toast named.
        int[] fields = {0, R.id.et_quarters_name, R.id.et_company_name, R.id.et_full_name, R.id.et_phone};
        for (int i = 0; i < steps.length; i++) {
            if (fields[i] != 0) {
                type(form, fields[i], steps[i][0]);
            }
            form.findViewById(R.id.btn_login).performClick();
            assertEquals(steps[i][1], ShadowToast.getTextOfLatestToast());
        }

        // a wrong phone stops the form even with the floor filled: nothing is sent
        type(form, R.id.et_phone, "12345");
        type(form, R.id.et_floor, "5号楼302");
        // Counted before the click, so the check below sees only toasts this click causes.
        int shown = ShadowToast.shownToastCount();
        form.findViewById(R.id.btn_login).performClick();
        long end = System.currentTimeMillis() + 1500;
        // Runs the main looper for 1.5 seconds of wall time, so a toast from any server reply
        // would have been shown by the checks below.
        waitFor(() -> System.currentTimeMillis() > end);
        // Exactly one toast, the phone message, so the form stopped at the phone check and sent
        // nothing.
        assertEquals(1, ShadowToast.shownToastCount() - shown);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
