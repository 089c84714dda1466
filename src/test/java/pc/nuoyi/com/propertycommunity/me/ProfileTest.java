/*
 * Exercises profile editing and the avatar crop and upload against the test server. Edits are
 * saved from the edit screen and checked in three places: the server record reached through the
 * proprietor id, the nickname preference, and the me-tab fragment hosted in a bare
 * FragmentActivity. The crop screens take state 1 with a file URI under "url", or state 2, which
 * means the fixed camera file in the public downloads folder. The pick helper builds that intent,
 * photo writes a 200 by 100 image, and assertUploaded compares the stored address with the server
 * profile and with the image it serves.
 */
package pc.nuoyi.com.propertycommunity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        // Month 4 is May, because DatePicker months count from zero. The year is set thirty back
        // from the current one, and the test expects 30 from that year difference alone, whatever
        // today's month is.
        birthday.getDatePicker().updateDate(Calendar.getInstance().get(Calendar.YEAR) - 30, 4, 20);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's date callback reach the age field before it is read.
        settle(Duration.ofMillis(10));
        assertEquals("30", text(compile, R.id.tv_age));

        click(compile, R.id.btn_login);
        // The stored nickname preference is taken as the sign that the save round trip has
        // finished, so the server record is read only after it appears.
        waitFor(() -> "小王".equals(pref("nickname")));
        Map<String, String> profile = server.profileOf(id);
        assertEquals("小王", profile.get("nickname"));
        assertEquals("5号楼302", profile.get("housenumber"));
        // Choosing women above must reach the server as gender code 2, which the me tab later
        // turns into the women icon.
        assertEquals("2", profile.get("gender"));
        assertEquals("30", profile.get("age"));
        // The screen is expected to close only after a delay, so a full second passes before
        // isFinishing is checked.
        settle(Duration.ofSeconds(1));
        assertTrue(compile.isFinishing());

        FragmentActivity me = start(FragmentActivity.class);
        // commitNow adds the fragment synchronously, so its views exist for the reads that follow
        // without further idling.
        me.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyThemeFragment()).commitNow();
        assertEquals("小王", text(me, R.id.tv_nicname));
        assertEquals("5号楼302", text(me, R.id.tv_humenumber));
        assertEquals("30", text(me, R.id.tv_age));
        ImageView gender = (ImageView) me.findViewById(R.id.iv_gender_icon);
        assertEquals(R.mipmap.img_woman, shadowOf(gender.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void storedProfileIsShownAndEmptyFieldsAreRefused() {
        // This number is a seeded account whose profile the server already holds; the values
        // checked below are that stored profile.
        logIn("13800138000");
        CompileActivity compile = start(CompileActivity.class);
        assertEquals("张伟", text(compile, R.id.tv_name));
        assertEquals("3号楼2单元501", text(compile, R.id.tv_building_number));
        assertEquals("男", text(compile, R.id.tv_gender));
        assertEquals("36", text(compile, R.id.tv_age));
        // A name of a single space is expected to be refused like an empty one.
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
        // The album choice starts the system picker for a result; the test answers it with a file
        // URI to a generated PNG instead of a gallery item.
        Intent pick = shadowOf(compile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        File photo = photo(File.createTempFile("album", ".png"), "png");
        shadowOf(compile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cut = shadowOf(compile).getNextStartedActivity();
        assertEquals(CutActivity.class.getName(), cut.getComponent().getClassName());
        // State 1 tells the crop screen that the image comes from an album URI, and the edit
        // screen finishes as it hands over.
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
        // State 2 makes the crop screen read the fixed camera path, so the photo must be written
        // there before the screen starts.
        photo(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "my_photo.jpg"), "jpg");
        CutMoreActivity activity = start(CutMoreActivity.class, new Intent().putExtra("state", 2));
        click(activity, R.id.act_cut_rel_submit);
        waitForToast("图片上传成功");
        assertUploaded(id, pref("photoaddress"));
        assertEquals(CompileActivity.class.getName(), nextScreen(activity));
    }

    /** A camera-sized photo is decoded at a reduced size (album in CutActivity, camera in CutMoreActivity). */
    @Test
    public void largePhotoIsSampledDownInBothCropScreens() throws Exception {
        String id = server.proprietorIdOf(logInAsNewGuest());
        File album = File.createTempFile("album", ".jpg");
        int screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        // Pass 0 gives CutActivity the album file as state 1; pass 1 gives CutMoreActivity the
        // camera file as state 2, where pick ignores the album argument.
        for (int i = 0; i < 2; i++) {
            File file = i == 0 ? album : cameraPhoto();
            file.getParentFile().mkdirs();
            // At 4000 by 3000 the image is far wider than the emulated screen, so an upload that
            // fits within the screen width on both sides shows the image was decoded at a reduced
            // size.
            ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "jpg", file);
            Activity cut = start(CROP_SCREENS.get(i), pick(i + 1, album));
            click(cut, R.id.act_cut_rel_submit);
            waitFor(cut::isFinishing);
            // The address is read from the server profile, because that record is what each pass
            // overwrites.
            BufferedImage uploaded = ImageIO.read(new URL(server.profileOf(id).get("photoaddress")));
            assertTrue(uploaded.getWidth() <= screen && uploaded.getHeight() <= screen);
        }
    }

    /** Without a known user the server refuses the photo; the crop can be sent again. */
    @Test
    public void refusedUploadCanBeSentAgain() throws Exception {
        photo(cameraPhoto(), "jpg");
        for (Class<? extends Activity> type : CROP_SCREENS) {
            // State 2 reads no album file, so null is passed; no login has happened, so the server
            // has no user for the upload.
            Activity cut = start(type, pick(2, null));
            for (int i = 0; i < 2; i++) {
                // Each click's toast is counted from a fresh baseline, so the second refusal must
                // raise a toast of its own rather than match the first one again.
                int shown = ShadowToast.shownToastCount();
                click(cut, R.id.act_cut_rel_submit);
                waitFor(() -> ShadowToast.shownToastCount() > shown);
                assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
            }
            assertFalse(cut.isFinishing());
        }
    }

    @Test
    public void photoThatCannotBeOpenedClosesTheCropScreen() {
        File missing = cameraPhoto();
        // Deleting the camera file leaves both the album URI of pass 0 and the fixed path of pass
        // 1 pointing at nothing.
        missing.delete();
        for (int i = 0; i < 2; i++) {
            int shown = ShadowToast.shownToastCount();
            Activity cut = start(CROP_SCREENS.get(i), pick(i + 1, missing));
            // Exactly one new toast appears during start alone, so the unreadable photo is caught
            // while the screen opens, before any submit.
            assertEquals(shown + 1, ShadowToast.shownToastCount());
            assertEquals("图片读取失败", ShadowToast.getTextOfLatestToast());
            assertTrue(cut.isFinishing());
        }
    }

    /**
     * The order matches the state numbers: index 0 goes with state 1 and index 1 with state 2,
     * which is why callers pass i + 1.
     */
    private static final List<Class<? extends Activity>> CROP_SCREENS = List.of(CutActivity.class, CutMoreActivity.class);

    private static File cameraPhoto() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "my_photo.jpg");
    }

    /** What CompileActivity hands the crop screen: state 1 with the album photo's uri, state 2 for the camera file. */
    private static Intent pick(int state, File album) {
        Intent intent = new Intent().putExtra("state", state);
        // Only state 1 reads the file argument; for state 2 the argument is never touched, so null
        // is accepted there.
        return state == 1 ? intent.putExtra("url", Uri.fromFile(album).toString()) : intent;
    }

    private static File photo(File file, String format) throws Exception {
        // Creates the downloads folder first, because ImageIO.write fails when the parent
        // directory is missing.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), format, file);
        return file;
    }

    /** The stored photo address is the user's on the server and serves the whole (uncropped) photo. */
    private static void assertUploaded(String id, String url) throws Exception {
        assertTrue(url.startsWith(server.url() + "/upload/"));
        assertEquals(url, server.profileOf(id).get("photoaddress"));
        BufferedImage uploaded = ImageIO.read(new URL(url));
        // 200 by 100 is the size photo writes, so matching it shows the server stores the whole
        // image rather than the crop frame.
        assertEquals(200, uploaded.getWidth());
        assertEquals(100, uploaded.getHeight());
    }

    @Test
    public void saveAnsweredAfterLeavingTheScreenIsKept() {
        String id = server.proprietorIdOf(logInAsNewGuest());
        // Built through a controller so the test can pause, stop and destroy the screen itself
        // while the save is still in flight.
        ActivityController<CompileActivity> controller = Robolectric.buildActivity(CompileActivity.class).setup();
        CompileActivity compile = controller.get();
        type(compile, R.id.tv_name, "小李");
        type(compile, R.id.tv_building_number, "6号楼101");
        ((TextView) compile.findViewById(R.id.tv_gender)).setText("男");
        ((TextView) compile.findViewById(R.id.tv_age)).setText("40");
        click(compile, R.id.btn_login);
        click(compile, R.id.act_personal_rel_back);
        // The screen is torn down after save and back are clicked, before the save reply can
        // arrive; the reply must still update the preference and the server.
        controller.pause().stop().destroy();
        waitFor(() -> "小李".equals(pref("nickname")));
        settle(Duration.ofSeconds(1));
        assertEquals("小李", server.profileOf(id).get("nickname"));
        // Passes when no dialog was shown at all, or when the last dialog is not the save
        // confirmation, identified by its content view.
        assertTrue(ShadowDialog.getLatestDialog() == null
                || ShadowDialog.getLatestDialog().findViewById(R.id.dialog_compile_save_tv_content) == null);
    }
}
