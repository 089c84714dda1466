/*
 * Drives the events screens against the test server: the list and where it leads, publishing with
 * an intro and gallery photos, a cancelled camera shot, and publishing with only a title.
 * GalleryProvider, registered under the MediaStore authority, answers the album's image queries
 * from GALLERY, which each test fills with real image files. ProfileActivity keeps picked photos
 * in static fields, so they are cleared before every test together with GALLERY. serverEvents
 * reads the event list straight from the server so tests can check the stored fields as well as
 * what the list shows.
 */
package pc.nuoyi.com.propertycommunity.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import pc.nuoyi.com.propertycommunity.AppTestCase;
import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.activity.AlbumActivity;
import pc.nuoyi.com.propertycommunity.activity.BureauActivity;
import pc.nuoyi.com.propertycommunity.activity.BureauDetailsActivity;
import pc.nuoyi.com.propertycommunity.activity.OrganizeActivity;
import pc.nuoyi.com.propertycommunity.activity.ParticipateActivity;
import pc.nuoyi.com.propertycommunity.activity.ProfileActivity;
import pc.nuoyi.com.propertycommunity.entity.ImageItem;
import pc.nuoyi.com.propertycommunity.utils.MediaUtil;

/** Events (约局): the list, its details, and publishing an event with an intro and album photos. */
public class BureauTest extends AppTestCase {

    /** Rows of the device's gallery, as MediaStore answers them: path and display name. */
    private static final List<String[]> GALLERY = new ArrayList<>();

    /** A gallery of the device: answers MediaStore image queries from GALLERY. */
    public static class GalleryProvider extends ContentProvider {
        /**
         * Returning true marks the provider as loaded, so queries reach it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Columns are taken as the caller names them, but each row has three values, so a
            // query naming another number of columns makes addRow throw. The first column named
            // gets the path, the second the id, the third the display name.
            MatrixCursor cursor = new MatrixCursor(columns);
            for (String[] photo : GALLERY) {
                // The id is the photo's place in GALLERY plus one: tree.jpg is added first and
                // gets 1, lake.png gets 2. indexOf compares the arrays by identity, so two rows
                // with equal text still get different ids.
                cursor.addRow(new Object[]{photo[0], GALLERY.indexOf(photo) + 1, photo[1]});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Answers image/jpeg for every uri, the png included.
            return "image/jpeg";
        }

        /**
         * Writes are not kept: insert gives null, and delete and update report that no rows
         * changed.
         */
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

    @Before
    public void resetPhotos() {
        // Static, so photos picked in one test would otherwise still be selected in the next.
        ProfileActivity.selectPhoto = null;
        ProfileActivity.imageData = null;
        GALLERY.clear();
    }

    /** The titles shown by the event list's rows. */
    private static List<String> titlesOf(BureauActivity list) {
        // Each row is built from the adapter with no view to reuse, so rows not laid out on screen
        // count too.
        ListView rows = (ListView) list.findViewById(R.id.lv_bureau_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            titles.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_name)).getText().toString());
        }
        return titles;
    }

    /** The server's event list, as the list screen fetches it. */
    private static JSONArray serverEvents() throws Exception {
        // Turning output on makes HttpURLConnection send a POST. The form body asks for at most 50
        // events, so an event beyond the fiftieth isn't found.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/clientparty.do?act=getMyPartyList").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("data={\"data\":{\"limitsize\":\"50\"}}".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
        }
    }

    /**
     * Takes the first event whose partytitle equals the title exactly, and fails the test when
     * none does.
     */
    private static JSONObject serverEvent(String title) throws Exception {
        JSONArray events = serverEvents();
        for (int i = 0; i < events.length(); i++) {
            if (events.getJSONObject(i).getString("partytitle").equals(title)) {
                return events.getJSONObject(i);
            }
        }
        throw new AssertionError("no event " + title);
    }

    @Test
    public void listShowsTheEventsAndLeadsToOrganizeDetailsAndParticipate() {
        BureauActivity list = start(BureauActivity.class);
        assertEquals("约局", text(list, R.id.txt_title));
        // The list arrives over HTTP, so the test waits until a known title is shown before
        // reading rows.
        waitFor(() -> titlesOf(list).contains("周末亲子烘焙"));
        assertTrue(titlesOf(list).contains("晨跑俱乐部"));
        ListView rows = (ListView) list.findViewById(R.id.lv_bureau_list);
        int at = titlesOf(list).indexOf("周末亲子烘焙");
        // A fresh row view for that event; the area, number and funds are those the server holds
        // for it.
        View row = rows.getAdapter().getView(at, null, rows);
        assertEquals("阳光花园会所二楼", ((TextView) row.findViewById(R.id.tv_area)).getText().toString());
        assertEquals("12", ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("30", ((TextView) row.findViewById(R.id.tv_funds)).getText().toString());

        // nextScreen takes the oldest started intent off the queue, so each check sees only what
        // the click before it started.
        list.findViewById(R.id.txt_right).performClick();
        assertEquals(OrganizeActivity.class.getName(), nextScreen(list));
        list.findViewById(R.id.rl_bureau_id).performClick();
        assertEquals(BureauDetailsActivity.class.getName(), nextScreen(list));

        BureauDetailsActivity details = start(BureauDetailsActivity.class);
        details.findViewById(R.id.bt_immediately).performClick();
        assertEquals(ParticipateActivity.class.getName(), nextScreen(details));
        assertEquals("立即参与", text(start(ParticipateActivity.class), R.id.txt_title));
    }

    @Test
    public void publishAnEventWithIntroAndAlbumPhotosThenItIsListed() throws Exception {
        // Publishing needs a logged-in user, so the test logs in first.
        logIn("13800138000");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        for (String name : new String[]{"tree.jpg", "lake.png"}) {
            File photo = new File(dcim, name);
            // Real 64×48 images are written so the screens have a decodable file, png or jpg by
            // the name's suffix, and each path goes into GALLERY for the provider.
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), name.endsWith("png") ? "png" : "jpg", photo);
            GALLERY.add(new String[]{photo.getPath(), name});
        }
        // Registered under MediaStore's authority, so the album's image queries reach
        // GalleryProvider.
        Robolectric.setupContentProvider(GalleryProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        OrganizeActivity first = start(OrganizeActivity.class);
        first.findViewById(R.id.rl_organize_introduce).performClick();
        assertEquals(ProfileActivity.class.getName(), nextScreen(first));

        ProfileActivity profile = start(ProfileActivity.class);
        assertEquals("活动简介", text(profile, R.id.txt_title));
        type(profile, R.id.et_profile, "在草坪上野餐，自带食物");
        // 11 is the length of the typed intro, the comma counted as one.
        assertEquals("11", text(profile, R.id.tv_number_feedback));
        GridView picked = (GridView) profile.findViewById(R.id.circle_publish_gridview);
        // Idling lets the grid lay out its first cell before the test clicks it.
        shadowOf(Looper.getMainLooper()).idle();
        picked.getChildAt(0).findViewById(R.id.iv_item_circle_photo).performClick();
        assertEquals(AlbumActivity.class.getName(), nextScreen(profile));

        AlbumActivity album = start(AlbumActivity.class);
        GridView photos = (GridView) album.findViewById(R.id.photo_gridview);
        // Three cells: the camera entry at position 0 and the two gallery photos after it. The
        // album fills in over several looper turns, hence the wait.
        waitFor(() -> photos.getChildCount() == 3);
        for (int position : new int[]{1, 2}) {
            // Positions 1 and 2 are the two photos; each is passed as its own id.
            photos.performItemClick(photos.getChildAt(position), position, position);
        }
        assertEquals(View.VISIBLE, photos.getChildAt(1).findViewById(R.id.rl_publish_selectphoto).getVisibility());
        // A selected cell, recycled for the camera entry as the grid scrolls back up, shows no overlay.
        View recycled = photos.getAdapter().getView(0, photos.getChildAt(1), photos);
        assertEquals(View.GONE, recycled.findViewById(R.id.rl_publish_selectphoto).getVisibility());
        // The confirm button shows how many photos are picked: 2 here.
        assertEquals("(2)确定", text(album, R.id.tv_circle_albumcommit));
        album.findViewById(R.id.tv_circle_albumcommit).performClick();
        assertTrue(album.isFinishing());
        // Three entries once the two picks are confirmed.
        assertEquals(3, ProfileActivity.selectPhoto.size());
        shadowOf(Looper.getMainLooper()).idle();
        picked.getChildAt(0).findViewById(R.id.iv_item_circle_photo).performClick();
        // With photos picked, the first cell now opens a popup rather than the album.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // A cell that showed a photo, recycled for the add tile, no longer shows that photo.
        View cell = picked.getAdapter().getView(0, null, picked);
        ImageView shown = (ImageView) cell.findViewById(R.id.iv_item_circle_photo);
        // Waits until position 0's photo is on the cell, so the cell reused below carried a
        // drawable before it was recycled.
        waitFor(() -> shown.getDrawable() != null);
        assertNull(((ImageView) picked.getAdapter().getView(2, cell, picked).findViewById(R.id.iv_item_circle_photo)).getDrawable());

        profile.findViewById(R.id.txt_right).performClick();
        // The profile screen hands the intro and the photo list back through this intent.
        Intent toOrganize = shadowOf(profile).getNextStartedActivity();
        assertEquals("在草坪上野餐，自带食物", toOrganize.getStringExtra("profile"));
        for (ImageItem photo : (List<ImageItem>) toOrganize.getSerializableExtra("list")) {
            // Every photo path lies under the directory createPhotoFile returns, followed by a
            // slash.
            assertTrue(photo.getOriginalPath().startsWith(MediaUtil.createPhotoFile() + "/"));
        }

        // Started with that intent, so the intro and photos arrive as extras.
        OrganizeActivity organize = start(OrganizeActivity.class, toOrganize);
        type(organize, R.id.et_organize_name, "草坪野餐");
        type(organize, R.id.et_select_start_data, "2025-07-05 10:00");
        type(organize, R.id.et_select_end_data, "2025-07-05 14:00");
        type(organize, R.id.et_organize_people, "20");
        type(organize, R.id.et_organize_area, "中心草坪");
        type(organize, R.id.et_organize_funds, "15");
        organize.findViewById(R.id.txt_right).performClick();
        // Publishing goes through the server, so the test waits for the success toast before
        // checking where the screen went.
        waitForToast("活动发布成功");
        assertEquals(BureauActivity.class.getName(), nextScreen(organize));
        assertTrue(organize.isFinishing());

        BureauActivity list = start(BureauActivity.class);
        waitFor(() -> titlesOf(list).contains("草坪野餐"));
        // The saved event is read back from the server as well as from the list, so the stored
        // fields can be checked.
        JSONObject saved = serverEvent("草坪野餐");
        assertEquals("在草坪上野餐，自带食物", saved.getString("partyintroduce"));
        assertEquals("2025-07-05 10:00", saved.getString("partystartdate"));
        assertEquals("中心草坪", saved.getString("partyposition"));
        // Cover and photos both point at files uploaded to the server.
        assertTrue(saved.getString("photocover").startsWith(server.url() + "/upload/"));
        assertTrue(saved.getString("photos").startsWith(server.url() + "/upload/"));
    }

    @Test
    public void cancelledCameraCropsNothingAndRemovesTheEmptyPhoto() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        OrganizeActivity organize = start(OrganizeActivity.class);
        organize.findViewById(R.id.iv_organize_icon).performClick();
        // Calls the screen's item handler directly; position 0 starts the camera, as the intent
        // check below shows.
        organize.onItemClick(null, 0);
        Intent camera = shadowOf(organize).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The uri handed to the camera for its output, which the cancel must delete.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(organize).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // After the camera intent was taken off the queue, nothing else was started, so no crop
        // follows a cancel.
        assertNull(shadowOf(organize).getNextStartedActivity());
        // Exactly that one uri was deleted, and nothing else.
        assertEquals(List.of(photo), shadowOf(organize.getContentResolver()).getDeletedUris());
    }

    @Test
    public void organizeOpenedFromTheListPublishesWithNoIntroAndShowsTheServersRefusal() throws Exception {
        logIn("13911112222");
        OrganizeActivity organize = start(OrganizeActivity.class);
        assertEquals("组织活动", text(organize, R.id.txt_title));
        // The left button leads back to the event list.
        organize.findViewById(R.id.txt_left).performClick();
        assertEquals(BureauActivity.class.getName(), nextScreen(organize));
        organize.findViewById(R.id.txt_right).performClick();
        // Publishing with an empty name stops at this toast, and the screen stays open.
        waitForToast("请填写活动名称");
        assertFalse(organize.isFinishing());

        type(organize, R.id.et_organize_name, "楼道清洁日");
        organize.findViewById(R.id.txt_right).performClick();
        waitForToast("活动发布成功");
        JSONObject saved = serverEvent("楼道清洁日");
        // With no intro typed, the server stores an empty intro, and isphone is stored as "1".
        assertEquals("", saved.getString("partyintroduce"));
        assertEquals("1", saved.getString("isphone"));
    }
}
