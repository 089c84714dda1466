/*
 * Walks the delivery-address flow. The list screen runs under an ActivityController so it can be
 * stopped and resumed to reload. The add/edit screen is started with the intent the list produced,
 * or with a hand-built one carrying isAdd and, when editing, the existing row under "list".
 * Results are checked against the test server's stored addresses for the logged-in proprietor as
 * well as against toasts, with the form's checks running in a fixed order.
 */
package pc.nuoyi.com.propertycommunity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.activity.AddressActivity;
import pc.nuoyi.com.propertycommunity.newactivity.MyAddressActivity;

/** Delivery addresses: the list (MyAddressActivity) and adding one (AddressActivity). */
public class AddressTest extends MeTestCase {

    @Test
    public void addressIsAddedListedAndDeleted() {
        // logInAsNewGuest returns the phone it used, which the server maps to the proprietor whose
        // addresses are inspected below.
        String id = server.proprietorIdOf(logInAsNewGuest());
        // A controller instead of start() leaves the list screen's lifecycle in the test's hands
        // for the reload later.
        ActivityController<MyAddressActivity> controller = Robolectric.buildActivity(MyAddressActivity.class).setup();
        MyAddressActivity list = controller.get();
        click(list, R.id.act_myaddress_btn_add);
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), add.getComponent().getClassName());

        // Reuses the intent the list produced, so the add screen receives whatever extras the list
        // passed.
        AddressActivity address = start(AddressActivity.class, add);
        assertEquals("新增收货地址", text(address, R.id.txt_title));
        type(address, R.id.et_consignee, "王芳");
        type(address, R.id.et_phone_number, "13512345678");
        type(address, R.id.et_street, "建国路88号");
        type(address, R.id.et_please_fill_in, "阳光花园5号楼302");
        // Waits until the app marks the area row clickable before opening the picker.
        waitFor(() -> address.findViewById(R.id.ll_area).isClickable());
        click(address, R.id.ll_area);
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.pickerview_options3)).setValue(1);
        clickInDialog(R.id.pickerview_btn_submit);
        assertEquals("北京北京朝阳区", text(address, R.id.tv_area));
        // Switching this on is what makes the saved address carry isdefault "1".
        click(address, R.id.usb_switch);
        click(address, R.id.txt_right);
        waitForToast("保存成功");
        assertTrue(address.isFinishing());
        List<Map<String, String>> saved = server.addressesOf(id);
        assertEquals(1, saved.size());
        assertEquals("王芳", saved.get(0).get("consignee"));
        assertEquals("北京北京朝阳区", saved.get(0).get("area"));
        assertEquals("1", saved.get(0).get("isdefault"));

        // Cycling through stop and restart makes the list screen fetch its addresses again, so the
        // new one appears without rebuilding the activity.
        controller.pause().stop().restart().start().resume();
        ListView lv = (ListView) list.findViewById(R.id.act_myaddress_lv);
        waitFor(() -> lv.getCount() == 1);
        tapDelete(lv);
        // The first delete is cancelled in the dialog and must leave the server's address in
        // place; the second is confirmed.
        clickInDialog(R.id.dialog_upload_tv_off);
        assertEquals(1, server.addressesOf(id).size());
        tapDelete(lv);
        clickInDialog(R.id.dialog_upload_tv_affirm);
        waitForToast("删除成功");
        assertEquals(0, lv.getCount());
        assertTrue(server.addressesOf(id).isEmpty());
    }

    @Test
    public void emptyFieldsAreRefusedInOrder() {
        logInAsNewGuest();
        AddressActivity address = start(AddressActivity.class, new Intent().putExtra("isAdd", "0"));
        click(address, R.id.txt_right);
        waitForToast("请输入收货人");
        type(address, R.id.et_consignee, "王芳");
        click(address, R.id.txt_right);
        waitForToast("请选择所在地区");
        assertFalse(address.isFinishing());
    }

    @Test
    public void aWrongPhoneIsRefusedWhenAddingAndWhenEditing() {
        String id = server.proprietorIdOf(logInAsNewGuest());
        AddressActivity add = start(AddressActivity.class, new Intent().putExtra("isAdd", "0"));
        type(add, R.id.et_consignee, "王芳");
        ((TextView) add.findViewById(R.id.tv_area)).setText("北京北京朝阳区");
        type(add, R.id.et_please_fill_in, "阳光花园5号楼302");
        type(add, R.id.et_phone_number, "12345");
        type(add, R.id.et_street, "建国路88号");
        // Counting toasts before the tap and waiting 1.5 seconds after it means the phone error
        // must be the only toast shown, with nothing saved on the server.
        int shown = ShadowToast.shownToastCount();
        click(add, R.id.txt_right);
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(1, ShadowToast.shownToastCount() - shown);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertTrue(server.addressesOf(id).isEmpty());

        Map<String, Object> row = new HashMap<>();
        String[][] fields = {{"id", "1"}, {"consignee", "王芳"}, {"phone", "13512345678"}, {"street", "建国路88号"},
                {"area", "北京北京朝阳区"}, {"address", "阳光花园5号楼302"}, {"isdefault", "0"}};
        for (String[] f : fields) {
            row.put(f[0], f[1]);
        }
        // Opens in edit mode with isAdd "1" and the row, built with the server's address fields,
        // passed as a serializable map.
        AddressActivity edit = start(AddressActivity.class, new Intent().putExtra("isAdd", "1").putExtra("list", (java.io.Serializable) row));
        type(edit, R.id.et_phone_number, "12345");
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(edit, R.id.txt_right);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // The refused save must open no dialog.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    private static void tapDelete(ListView lv) {
        // Lets the list lay out its rows, so getChildAt(0) is the first row.
        settle(java.time.Duration.ofMillis(100));
        lv.getChildAt(0).findViewById(R.id.ll_address_delete).performClick();
    }

    /** ListView throws on its next layout when its count and its adapter's differ with no notification. */
    @Test
    public void reloadOnReturnKeepsTheListInStepWithItsAdapter() {
        logIn("13800138000");
        ActivityController<MyAddressActivity> controller = Robolectric.buildActivity(MyAddressActivity.class).setup();
        ListView lv = (ListView) controller.get().findViewById(R.id.act_myaddress_lv);
        waitFor(() -> lv.getCount() == 1);
        // Stops at restart, before start and resume run the reload; even then the list's count
        // must still match its adapter's.
        controller.pause().stop().restart();
        assertEquals(lv.getCount(), lv.getAdapter().getCount());
        controller.start().resume();
        waitFor(() -> lv.getAdapter().getCount() == 1);
        controller.pause().stop().destroy();
    }
}
