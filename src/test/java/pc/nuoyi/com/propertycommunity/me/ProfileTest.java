package pc.nuoyi.com.propertycommunity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.fragment.MyThemeFragment;
import pc.nuoyi.com.propertycommunity.newactivity.CompileActivity;
import pc.nuoyi.com.propertycommunity.newactivity.CutActivity;
import pc.nuoyi.com.propertycommunity.newactivity.CutMoreActivity;

/** Profile editing (CompileActivity) and the avatar crop and upload (CutActivity, CutMoreActivity). */
public class ProfileTest extends MeTestCase {

    @Test
    public void editedProfileIsSavedAndShownOnTheMeTab() {
        String id = server.proprietorIdOf(logInAsNewGuest());
        CompileActivity compile = start(CompileActivity.class);
        type(compile, R.id.tv_name, "小王");
        type(compile, R.id.tv_building_number, "5号楼302");
        click(compile, R.id.rl_gender);
        clickInDialog(R.id.tv_women);
        assertEquals("女", text(compile, R.id.tv_gender));
        click(compile, R.id.rl_age);
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        birthday.getDatePicker().updateDate(Calendar.getInstance().get(Calendar.YEAR) - 30, 4, 20);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(Duration.ofMillis(10));
        assertEquals("30", text(compile, R.id.tv_age));

        click(compile, R.id.btn_login);
        waitFor(() -> "小王".equals(pref("nickname")));
        Map<String, String> profile = server.profileOf(id);
        assertEquals("小王", profile.get("nickname"));
        assertEquals("5号楼302", profile.get("housenumber"));
        assertEquals("2", profile.get("gender"));
        assertEquals("30", profile.get("age"));
        settle(Duration.ofSeconds(1));
        assertTrue(compile.isFinishing());

        FragmentActivity me = start(FragmentActivity.class);
        me.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyThemeFragment()).commitNow();
        assertEquals("小王", text(me, R.id.tv_nicname));
        assertEquals("5号楼302", text(me, R.id.tv_humenumber));
        assertEquals("30", text(me, R.id.tv_age));
        ImageView gender = (ImageView) me.findViewById(R.id.iv_gender_icon);
        assertEquals(R.mipmap.img_woman, shadowOf(gender.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void storedProfileIsShownAndEmptyFieldsAreRefused() {
        logIn("13800138000");
        CompileActivity compile = start(CompileActivity.class);
        assertEquals("张伟", text(compile, R.id.tv_name));
        assertEquals("3号楼2单元501", text(compile, R.id.tv_building_number));
        assertEquals("男", text(compile, R.id.tv_gender));
        assertEquals("36", text(compile, R.id.tv_age));
        type(compile, R.id.tv_name, " ");
        click(compile, R.id.btn_login);
        waitForToast("请输入您的名字");
        type(compile, R.id.tv_name, "张伟");
        type(compile, R.id.tv_building_number, "");
        click(compile, R.id.btn_login);
        waitForToast("请输入您的楼号");
    }

    @Test
    public void albumPhotoIsCroppedUploadedAndStored() throws Exception {
        String id = server.proprietorIdOf(logInAsNewGuest());
        CompileActivity compile = start(CompileActivity.class);
        click(compile, R.id.rl_head_portrait);
        clickInDialog(R.id.tv_album);
        Intent pick = shadowOf(compile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        File photo = photo(File.createTempFile("album", ".png"), "png");
        shadowOf(compile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cut = shadowOf(compile).getNextStartedActivity();
        assertEquals(CutActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(1, cut.getIntExtra("state", 0));
        assertTrue(compile.isFinishing());

        CutActivity activity = start(CutActivity.class, cut);
        click(activity, R.id.act_cut_rel_submit);
        waitForToast("图片上传成功");
        assertUploaded(id, pref("photoaddress"));
        assertEquals(CompileActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void cameraPhotoIsUploadedFromCutMore() throws Exception {
        String id = server.proprietorIdOf(logInAsNewGuest());
        photo(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "my_photo.jpg"), "jpg");
        CutMoreActivity activity = start(CutMoreActivity.class, new Intent().putExtra("state", 2));
        click(activity, R.id.act_cut_rel_submit);
        waitForToast("图片上传成功");
        assertUploaded(id, pref("photoaddress"));
        assertEquals(CompileActivity.class.getName(), nextScreen(activity));
    }

    private static File photo(File file, String format) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), format, file);
        return file;
    }

    /** The stored photo address is the user's on the server and serves the whole (uncropped) photo. */
    private static void assertUploaded(String id, String url) throws Exception {
        assertTrue(url.startsWith(server.url() + "/upload/"));
        assertEquals(url, server.profileOf(id).get("photoaddress"));
        BufferedImage uploaded = ImageIO.read(new URL(url));
        assertEquals(200, uploaded.getWidth());
        assertEquals(100, uploaded.getHeight());
    }

    @Test
    public void saveAnsweredAfterLeavingTheScreenIsKept() {
        String id = server.proprietorIdOf(logInAsNewGuest());
        ActivityController<CompileActivity> controller = Robolectric.buildActivity(CompileActivity.class).setup();
        CompileActivity compile = controller.get();
        type(compile, R.id.tv_name, "小李");
        type(compile, R.id.tv_building_number, "6号楼101");
        ((TextView) compile.findViewById(R.id.tv_gender)).setText("男");
        ((TextView) compile.findViewById(R.id.tv_age)).setText("40");
        click(compile, R.id.btn_login);
        click(compile, R.id.act_personal_rel_back);
        controller.pause().stop().destroy();
        waitFor(() -> "小李".equals(pref("nickname")));
        settle(Duration.ofSeconds(1));
        assertEquals("小李", server.profileOf(id).get("nickname"));
        assertTrue(ShadowDialog.getLatestDialog() == null
                || ShadowDialog.getLatestDialog().findViewById(R.id.dialog_compile_save_tv_content) == null);
    }
}
