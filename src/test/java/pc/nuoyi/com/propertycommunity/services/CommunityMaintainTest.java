/*
 * Drives the repair request tab of CommunityServicesActivity through Robolectric. open() registers
 * MediaStoreProvider under the media store authority before it builds the activity. takePhoto and
 * pickPhoto then feed images into the photo grid the way the camera and album apps would, and each
 * ends in comeBack, which pauses the screen, delivers the result and resumes it.
 * MediaStoreProvider.picked is static state shared by pickPhoto and the provider's query, so it
 * must be set before the album result is delivered. The tests cover field validation order, the
 * six-photo limit, sending with photos, and sending again after a refused first attempt.
 */
package pc.nuoyi.com.propertycommunity.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.activity.RepairPropertyActivity;
import pc.nuoyi.com.propertycommunity.newactivity.CommunityServicesActivity;
import pc.nuoyi.com.propertycommunity.newactivity.HistoryRecordActivity;
import pc.nuoyi.com.propertycommunity.newactivity.MaintainParticularsActivity;

/** The repair request tab of the community services screen. */
public class CommunityMaintainTest extends ServicesTestCase {

    /**
     * Kept so comeBack can pause and resume this same activity around a delivered result. open()
     * sets it, so open() must run before any helper that uses it.
     */
    private ActivityController<CommunityServicesActivity> controller;
    private CommunityServicesActivity screen;

    /** The device's media store: files it is asked to scan, and the path of an image picked in the album. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself. pickPhoto writes it and
         * query returns it, so every query answers with the last picked path whatever its
         * selection.
         */
        static String picked;

        /**
         * Ignores method and extras and wraps arg as a file Uri under Intent.EXTRA_STREAM.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * Builds a one-row cursor with only the DATA column and ignores the uri, projection and
         * selection. If picked is still null, the row holds null.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picked});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as a JPEG image.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Makes the parent directories first so the write does not fail when the folder is missing. A
     * 32 by 32 bitmap compressed as JPEG at quality 90 gives a file that decodes as a real image.
     */
    private static void writeImage(File out) throws Exception {
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
    }

    /**
     * The provider is registered before setup() so that it is in place while the activity is
     * created. settle() follows so the screen is idle before a test touches it.
     */
    private void open() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        controller = Robolectric.buildActivity(CommunityServicesActivity.class).setup();
        screen = controller.get();
        settle();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private GridView photos() {
        return (GridView) screen.findViewById(R.id.gridView1);
    }

    /** Adds a photo the way a user does: tap "+", take a picture with the camera app, come back. */
    private void takePhoto() throws Exception {
        // Cell 0 is the add cell. The count checks bear this out: two photos give an adapter count
        // of 3.
        tapRow(photos(), 0);
        latestDialog().findViewById(R.id.popwin_upload_camera).performClick();
        // Takes the next activity started for a result, which pairs it with the click just made.
        IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        // Writes the JPEG where the screen asked the camera to store it, then returns RESULT_OK
        // with no data Intent.
        writeImage(new File(camera.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()));
        comeBack(camera, null);
    }

    /** Adds a photo picked in the album. */
    private void pickPhoto(String name) throws Exception {
        tapRow(photos(), 0);
        latestDialog().findViewById(R.id.popwin_upload_album).performClick();
        IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // The file goes under the app's files directory and its path is stored in picked before
        // the result arrives, because the screen resolves the returned content Uri through the
        // provider's query. The Uri ends in name.hashCode() only to give each name its own Uri,
        // since query ignores it.
        File image = new File(screen.getFilesDir(), name);
        writeImage(image);
        MediaStoreProvider.picked = image.getPath();
        comeBack(album, new Intent().setData(Uri.parse("content://media/external/images/media/" + name.hashCode())));
    }

    /**
     * Pausing before delivery and resuming after puts onActivityResult between onPause and
     * onResume. settle() then lets the work started by the result finish.
     */
    private void comeBack(IntentForResult request, Intent result) {
        controller.pause();
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, result);
        controller.resume();
        settle();
    }

    @Test
    public void tabsAndHistoryButton() {
        logIn(freshPhone());
        open();
        // There are three tabs: the repair form at 0, and the property fee at 1 and other fees at
        // 2, as PaymentTest selects them.
        assertEquals(3, ((TabLayout) screen.findViewById(R.id.act_communityservices_tal)).getTabCount());
        screen.findViewById(R.id.act_communityservices_rel_history).performClick();
        assertEquals(HistoryRecordActivity.class.getName(), nextScreen(screen));
    }

    @Test
    public void repairIsSentWithPhotoAndListedInRecords() throws Exception {
        logIn(freshPhone());
        open();
        // Choosing the hydroelectric category shows its check mark and hides the house maintenance
        // one.
        screen.findViewById(R.id.act_communityservices_rel_hydroelectric).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.act_communityservices_img_hydroelectric).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.act_communityservices_img_housemaintenance).getVisibility());
        type(R.id.act_communityservices_edt_describe, "卫生间下水道堵塞");
        type(R.id.act_communityservices_edt_housenumber, "5号楼302");
        type(R.id.act_communityservices_edt_username, "陈明");
        type(R.id.act_communityservices_edt_userphone, "13600001111");
        takePhoto();
        pickPhoto("leak.jpg");
        // One camera photo plus one album photo plus the add cell gives 2 + 1 = 3.
        assertEquals(3, photos().getAdapter().getCount());

        screen.findViewById(R.id.act_communityservices_btn_submit).performClick();
        // Sending goes through the server, so the test waits for RepairPropertyActivity to be
        // started and then checks that the form screen is finishing.
        waitFor(() -> RepairPropertyActivity.class.getName().equals(nextScreen(screen)));
        assertTrue(screen.isFinishing());

        // The fresh account has only this repair, so the record list holds one month, and that
        // month's nested list holds the repair row.
        HistoryRecordActivity history = start(HistoryRecordActivity.class);
        ListView months = (ListView) history.findViewById(R.id.fragment_maintainrecord_pull_lv);
        waitFor(() -> months.getCount() == 1);
        settle();
        ListView repairs = (ListView) months.getChildAt(0).findViewById(R.id.item_payrecord_one_lv);
        View row = repairs.getChildAt(0);
        // On the repair list the row's money field carries the category label.
        assertEquals("水电维修", text(row, R.id.item_payrecord_two_tv_money));
        assertEquals("卫生间下水道堵塞", text(row, R.id.item_payrecord_two_tv_content));
        tapRow(repairs, 0);
        assertEquals(MaintainParticularsActivity.class.getName(), nextScreen(history));
        MaintainParticularsActivity details = start(MaintainParticularsActivity.class);
        assertEquals("水电维修", text(details, R.id.act_maintainparticulars_tv_type));
        assertEquals("13600001111", text(details, R.id.act_maintainparticulars_tv_phone));
    }

    /** Refused (nobody logged in), the repair can be sent again; a camera picture never written is left out. */
    @Test
    public void aRefusedRepairIsSentAgainWithoutAnUnreadablePicture() throws Exception {
        // Turns off acceptance of invalid image data, so the camera file deleted below cannot be
        // decoded as if it held an image.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // No logIn is done here, which is why the first submit is refused.
        open();
        type(R.id.act_communityservices_edt_describe, "阳台窗户关不上");
        type(R.id.act_communityservices_edt_housenumber, "2号楼1101");
        type(R.id.act_communityservices_edt_username, "周强");
        type(R.id.act_communityservices_edt_userphone, "13600002222");
        tapRow(photos(), 0);
        latestDialog().findViewById(R.id.popwin_upload_camera).performClick();
        IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // The capture file is removed before coming back, so the screen gets RESULT_OK for a
        // picture that was never written.
        new File(camera.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()).delete();
        comeBack(camera, null);
        pickPhoto("window.jpg");
        View submit = screen.findViewById(R.id.act_communityservices_btn_submit);
        submit.performClick();
        // After the refusal the submit button must still be clickable, so the same form can be
        // sent again.
        waitForToast("服务器连接异常，请稍后连接..");
        assertTrue(submit.isClickable());

        // The same screen and form are reused; only the login changes between the two submits.
        logIn(freshPhone());
        submit.performClick();
        waitFor(() -> RepairPropertyActivity.class.getName().equals(nextScreen(screen)));
        // Finds the server's reply in the app log: the first repair-reply entry whose errorCode is
        // 1, taken here as the accepted send.
        String answer = ShadowLog.getLogsForTag("PropertyCommunity").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("提交维修返回数据:") && m.contains("\"errorCode\":\"1\"")).findFirst().get();
        // The JSON starts at the first '{', after the log prefix. photos is comma separated, so no
        // comma means exactly one uploaded photo: the album one, with the unwritten camera picture
        // left out.
        String photos = new JSONObject(answer.substring(answer.indexOf('{'))).getJSONObject("data").getString("photos");
        assertTrue(photos, photos.startsWith(server.url() + "/upload/") && !photos.contains(","));
    }

    /**
     * Fields are checked in a fixed order: description, house number, name, phone. Each submit
     * names only the first empty field, so filling them one at a time walks through all four
     * toasts.
     */
    @Test
    public void eachMissingFieldIsNamed() {
        logIn(freshPhone());
        open();
        View submit = screen.findViewById(R.id.act_communityservices_btn_submit);
        submit.performClick();
        assertEquals("请填写详细描述的内容", ShadowToast.getTextOfLatestToast());
        type(R.id.act_communityservices_edt_describe, "门锁坏了");
        submit.performClick();
        assertEquals("请输入您的门牌号", ShadowToast.getTextOfLatestToast());
        type(R.id.act_communityservices_edt_housenumber, "1号楼101");
        submit.performClick();
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        type(R.id.act_communityservices_edt_username, "赵六");
        submit.performClick();
        assertEquals("请输入您的手机号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sixPhotosAtMostAndLongPressRemovesOne() throws Exception {
        logIn(freshPhone());
        open();
        // Three rounds of one camera photo and one album photo add six photos. That makes seven
        // cells, and a tap on the add cell then only shows a toast asking the user to long-press
        // to delete.
        for (int i = 0; i < 3; i++) {
            takePhoto();
            pickPhoto("album" + i + ".jpg");
        }
        assertEquals(7, photos().getAdapter().getCount());
        tapRow(photos(), 0);
        assertEquals("已选择6张图片,请长按删除", ShadowToast.getTextOfLatestToast());

        // settle() lays the grid out so that getChildAt(3) returns a view. The long-click listener
        // is then called directly with position and id 3, the fourth cell.
        settle();
        photos().getOnItemLongClickListener().onItemLongClick(photos(), photos().getChildAt(3), 3, 3);
        latestDialog().findViewById(R.id.dialog_upload_tv_affirm).performClick();
        // Removing one photo from seven cells leaves 6: five photos and the add cell.
        assertEquals(6, photos().getAdapter().getCount());
    }
}
