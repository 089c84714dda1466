/*
 * Photo chooser for up to nine pictures, sharing its state with ProfileActivity through the static
 * fields selectPhoto and imageData. selectPhoto holds the chosen photos followed by one trailing
 * placeholder, so initView copies it without that last entry into curretnSelect. Gallery items are
 * scanned once into imageData and reused afterwards. Tapping grid position 0 opens the camera, and
 * other positions toggle selection. Commit writes curretnSelect back with a new placeholder
 * appended, while a camera capture edits both static lists directly and closes the screen.
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.adapter.PhotoAdapter;
import pc.nuoyi.com.propertycommunity.base.BaseActivity;
import pc.nuoyi.com.propertycommunity.entity.ImageItem;
import pc.nuoyi.com.propertycommunity.utils.MediaUtil;
import pc.nuoyi.com.propertycommunity.utils.StringUtils;
import pc.nuoyi.com.propertycommunity.utils.album.AlbumScanner;
import pc.nuoyi.com.propertycommunity.utils.album.CompressImage;

public class AlbumActivity extends BaseActivity implements View.OnClickListener {

    private GridView mAlbumGridView;
    private PhotoAdapter photoAdapter;
    private ImageButton mBackButton;
    /**
     * The same value is used for the permission request and for the check in doNext, so the two
     * always match.
     */
    public static int CAMERA_REQUEST_CODE;
    /**
     * Receives the placeholder item built on commit; only its first element is appended to the
     * selection.
     */
    private ArrayList<ImageItem> tempList = new ArrayList();
    /**
     * Working copy of the selection without the placeholder, sent back to ProfileActivity on
     * commit.
     */
    private ArrayList<ImageItem> curretnSelect;
    private TextView mCommitTextView;
    private String createPhotoFile;
    private String imageName;
    private String photoPath;
    private Bitmap rotaingImageView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_album);
        if (curretnSelect == null) {
            curretnSelect = new ArrayList<>();
        }
        if (curretnSelect != null) {
            curretnSelect.addAll(ProfileActivity.selectPhoto);
            // Drops the trailing placeholder. selectPhoto must hold at least one entry, or this
            // index is -1.
            curretnSelect.remove(curretnSelect.size() - 1);
        }
        init();
        // The gallery is scanned only while imageData is empty; later visits reuse the cached
        // list.
        if (ProfileActivity.imageData.size() == 0) {
            getPhotoData();
        } else {
            mAlbumGridView.setAdapter(photoAdapter);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initActionBar() {

    }

    private void init() {
        mBackButton = (ImageButton) findViewById(R.id.ib_album_back);
        mAlbumGridView = (GridView) findViewById(R.id.photo_gridview);
        mCommitTextView = (TextView) findViewById(R.id.tv_circle_albumcommit);
        // The count is size - 1 because the last entry is the placeholder. Example: four entries
        // show "(3)确定".
        if (ProfileActivity.selectPhoto.size() - 1 > 0) {
            mCommitTextView.setText("(" + (ProfileActivity.selectPhoto.size() - 1) + ")确定");
        }
        if (ProfileActivity.selectPhoto.size() - 1 == 0) {
            mCommitTextView.setText("确定");
        }
        mBackButton.setOnClickListener(this);
        mCommitTextView.setOnClickListener(this);
        mAlbumGridView.setOnItemClickListener(new MyOnItemClickListener());
        // The adapter is given curretnSelect so it can tell which items to mark as selected.
        photoAdapter = new PhotoAdapter(this, curretnSelect, mAlbumGridView);
    }

    private void getPhotoData() {
        // The scan runs asynchronously. Its callback stores the result in the static imageData and
        // attaches the adapter.
        new AlbumScanner(this).setCallback(new AlbumScanner.ImageCallback() {
            @Override
            public void onComplete(List<ImageItem> imgLists) {
                ProfileActivity.imageData = imgLists;
                mAlbumGridView.setAdapter(photoAdapter);
            }
        }).execute();
    }

    // 使用系统当前日期加以调整作为照片的名称
    private String getNowTime() {
        Date date = new Date(System.currentTimeMillis());
        // The pattern has no year; it runs month, day, hour, minute, second, then the millisecond
        // field.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "MMddHHmmssSS");
        return dateFormat.format(date);
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    private void doNext(int requestCode, int[] grantResults) {
        // The camera opens only when the first result in the grant array is granted.
        if (requestCode == CAMERA_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            toCamera();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_album_back:
                finish();
                break;
            case R.id.tv_circle_albumcommit:
                // Below nine photos, a new placeholder is appended so ProfileActivity keeps its
                // add tile. With nine selected, none is added.
                if (curretnSelect.size() < 9) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.setAddPhoto(R.drawable.icon_addpic_unfocused);
                    tempList.add(imageItem);
                    curretnSelect.add(tempList.get(0));
                    // selectPhoto now refers to this same list object rather than a copy.
                    ProfileActivity.selectPhoto = curretnSelect;
                } else {
                    ProfileActivity.selectPhoto = curretnSelect;
                }
                finish();
                break;
        }
    }

    class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        private RelativeLayout mBackLayout;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mBackLayout = (RelativeLayout) view.findViewById(R.id.rl_publish_selectphoto);
            // Position 0 opens the camera, but only while fewer than nine photos are chosen. If
            // permission is missing, the flow continues in onRequestPermissionsResult.
            if (position == 0) {
                if (curretnSelect.size() < 9) {
                    if (ContextCompat.checkSelfPermission(AlbumActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(AlbumActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
                    } else {
                        toCamera();
                    }
                }
            } else {
                //当前照片已选，取消选择
                if (curretnSelect.contains(ProfileActivity.imageData.get(position))) {
                    mBackLayout.setVisibility(View.GONE);
                    curretnSelect.remove(ProfileActivity.imageData.get(position));
                    if (curretnSelect.size() > 0) mCommitTextView.setText("(" + curretnSelect.size() + ")确定");
                    if (curretnSelect.size() == 0) mCommitTextView.setText("确定");
                } else {
                    //选中照片
                    if (curretnSelect.size() < 9) {
                        mBackLayout.setVisibility(View.VISIBLE);
                        curretnSelect.add(ProfileActivity.imageData.get(position));
                        mCommitTextView.setText("(" + curretnSelect.size() + ")确定");
                    }
                }
            }
        }
    }

    public void toCamera() {
        imageName = getNowTime() + ".jpg";
        // The camera is told to write to this directory and file name. photoPath is remembered so
        // onActivityResult can find the picture under request code 1.
        createPhotoFile = MediaUtil.createPhotoFile();
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(createPhotoFile, imageName)));
        photoPath = createPhotoFile + "/" + imageName;
        startActivityForResult(getImageByCamera, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // savePhoto is given photoPath as both its source and its destination.
            CompressImage.savePhoto(photoPath, photoPath);
        } else {
            // A cancelled capture or any other request leaves both lists unchanged.
            return;
        }
        if (!StringUtils.isEmpty(photoPath)) {
            ImageItem imageItem = new ImageItem();
            imageItem.setOriginalPath(photoPath);
            imageItem.setName(imageName);
            imageItem.setCameraPhoto(77);
            // The photo is inserted at index 1, just after position 0, the camera position, so the
            // newest capture shows first.
            ProfileActivity.imageData.add(1, imageItem);
            // Inserting before the last entry keeps the placeholder at the end. Example: [a, b, +]
            // becomes [a, b, new, +].
            ProfileActivity.selectPhoto.add(ProfileActivity.selectPhoto.size() - 1, ProfileActivity.imageData.get(1));
            // Ten entries mean nine photos plus the placeholder, which now sits at index 9, so
            // removing it leaves exactly nine.
            if (ProfileActivity.selectPhoto.size() == 10) {
                ProfileActivity.selectPhoto.remove(9);
            }
            // The screen closes without the commit step, so curretnSelect is discarded and the
            // static lists already hold the change.
            finish();
        }

    }
}
