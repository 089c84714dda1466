/*
 * Covers the owner's community list and identity certification. The list test enters manage mode
 * to reveal per-row delete controls, checks that deleting the current default community is refused
 * while deleting another one succeeds, then leaves manage mode; a new guest sees the empty view
 * instead. The certification test taps submit after each field is filled and expects the next
 * missing-field toast every time. A valid submission then updates the server profile, switches the
 * current community and adds that community to the list with the tenant identity.
 */
package pc.nuoyi.com.propertycommunity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.bean.DataBean;
import pc.nuoyi.com.propertycommunity.newactivity.MainActivity;
import pc.nuoyi.com.propertycommunity.newactivity.MaterialAttestationActivity;
import pc.nuoyi.com.propertycommunity.newactivity.MyPropertyActivity;

/** My communities (MyPropertyActivity) and certifying as owner or tenant (MaterialAttestationActivity). */
public class CommunitiesTest extends MeTestCase {

    @Test
    public void communitiesAreListedAndOneIsDeletedButNotTheCurrentOne() {
        logIn("13800138000");
        MyPropertyActivity property = start(MyPropertyActivity.class);
        ListView lv = (ListView) property.findViewById(R.id.act_myproperty_lv);
        // The test server gives this owner two communities, with the current default first.
        waitFor(() -> lv.getCount() == 2);
        assertEquals("阳光花园", ((DataBean) lv.getItemAtPosition(0)).communityname);
        assertEquals("云山雅居", ((DataBean) lv.getItemAtPosition(1)).communityname);
        click(property, R.id.act_myproperty_rel_manage);
        assertEquals("完成", text(property, R.id.act_myproperty_tv_manage));
        // Lets the rows lay out again, so the per-row controls revealed by manage mode can be
        // read.
        settle(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.item_my_property_rel_select).getVisibility());

        lv.getChildAt(0).findViewById(R.id.item_my_property_del).performClick();
        clickInDialog(R.id.dialog_upload_tv_affirm);
        // Row 0 is the current default community, so its delete is refused and the count stays at
        // 2.
        waitForToast("阳光花园为当前默认小区，无法删除");
        assertEquals(2, lv.getCount());
        lv.getChildAt(1).findViewById(R.id.item_my_property_del).performClick();
        clickInDialog(R.id.dialog_upload_tv_affirm);
        waitForToast("删除成功");
        assertEquals(1, lv.getCount());

        click(property, R.id.act_myproperty_rel_manage);
        // A second tap leaves manage mode and restores the button label.
        assertEquals("管理", text(property, R.id.act_myproperty_tv_manage));
    }

    @Test
    public void aNewUserSeesTheEmptyView() {
        logInAsNewGuest();
        MyPropertyActivity property = start(MyPropertyActivity.class);
        View empty = property.findViewById(R.id.act_myproperty_layout_null);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, property.findViewById(R.id.act_myproperty_lv).getVisibility());
    }

    @Test
    public void tenantIsCertifiedInTheCurrentCommunity() {
        logIn("13911112222");
        MaterialAttestationActivity certify = start(MaterialAttestationActivity.class);
        // The header names the current community of the logged-in phone, which is the one being
        // certified.
        assertEquals("当前小区：翠湖苑", text(certify, R.id.act_materiala_tv_presentsubregion));
        submitExpecting(certify, "请选择身份信息");
        click(certify, R.id.act_materiala_layout_identityinformation);
        // Picks the tenant option in the identity dialog.
        clickInDialog(R.id.tv_tenement);
        assertEquals("租户", text(certify, R.id.act_materiala_tv_identityinformation));
        submitExpecting(certify, "请输入门牌号码");
        type(certify, R.id.act_materiala_edt_housenumber, "8号楼1202");
        submitExpecting(certify, "请输入真实姓名");
        type(certify, R.id.act_materiala_edt_username, "李娜");
        submitExpecting(certify, "请输入证件号码");
        type(certify, R.id.act_materiala_edt_certificatenumber, "31011519950505");
        // A 14-digit number fails as a format error; the 18-digit number below is accepted.
        submitExpecting(certify, "请输入正确格式的身份证件！");

        type(certify, R.id.act_materiala_edt_certificatenumber, "310115199505052345");
        click(certify, R.id.act_materiala_btn_submit);
        // Waits on the server profile of proprietor 3 instead of the UI, then settles a second so
        // the screen change after the reply has happened.
        waitFor(() -> "8号楼1202".equals(server.profileOf("3").get("housenumber")));
        settle(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), nextScreen(certify));
        assertTrue(certify.isFinishing());
        // Certifying switches the current community to the one certified in.
        assertEquals("1002", pref("currentcommunityid"));
        assertEquals("翠湖苑", pref("communityname"));

        ListView lv = (ListView) start(MyPropertyActivity.class).findViewById(R.id.act_myproperty_lv);
        waitFor(() -> lv.getCount() == 1);
        assertEquals("翠湖苑", ((DataBean) lv.getItemAtPosition(0)).communityname);
        // The listed community records the tenant choice as identity "1".
        assertEquals("1", ((DataBean) lv.getItemAtPosition(0)).identity);
    }

    /**
     * Taps submit, expects the given toast, and the screen must stay open.
     */
    private static void submitExpecting(MaterialAttestationActivity certify, String toast) {
        click(certify, R.id.act_materiala_btn_submit);
        waitForToast(toast);
        assertFalse(certify.isFinishing());
    }
}
