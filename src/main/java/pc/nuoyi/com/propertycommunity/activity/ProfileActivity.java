/*
 * Lets the user write an activity summary, attach photos and pass both to OrganizeActivity. The
 * photo grid is backed by the static selectPhoto list. While the grid is not full, the last entry
 * of that list is an add-photo placeholder, marked by a non-zero getAddPhoto(). The grid's tap and
 * delete callbacks, onRestart and clickPublish all rely on that trailing placeholder. Since
 * selectPhoto and imageData are static and public, they outlive one instance of this screen.
 * onDestroy sets both to null, so the next initView starts with a list holding only the
 * placeholder. Saving strips the placeholder, compresses every photo and starts OrganizeActivity.
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.adapter.PublishPhotoAdapter;
import pc.nuoyi.com.propertycommunity.base.BaseActivity;
import pc.nuoyi.com.propertycommunity.base.BaseApplication;
import pc.nuoyi.com.propertycommunity.entity.ImageItem;
import pc.nuoyi.com.propertycommunity.entity.UserInfo;
import pc.nuoyi.com.propertycommunity.utils.MediaUtil;
import pc.nuoyi.com.propertycommunity.utils.StringUtils;
import pc.nuoyi.com.propertycommunity.utils.album.CompressImage;
import pc.nuoyi.com.propertycommunity.view.CustomLoadingDialog;
import pc.nuoyi.com.propertycommunity.view.NoScrollGridView;
import pc.nuoyi.com.propertycommunity.view.PhotoPopupWindow;

/**
 * Screen for writing an activity summary of at most maxLength characters and attaching photos. Saving
 * passes both to OrganizeActivity.
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Cap on the summary length, enforced by the text watcher in initView.
     */
    private int maxLength = 128;


    private EditText et_profile;
    private TextView tv_number_feedback;
    private TextView txt_title;
    private TextView txt_left;
    private TextView txt_right;

    private NoScrollGridView mGridView;
    private PublishPhotoAdapter publishPhotoAdapter;
    /**
     * Static, so the selection outlives this instance. Both lists are null until initView creates
     * them and null again after onDestroy.
     */
    public static List<ImageItem> imageData;
    /**
     * Picked photos followed by one placeholder item while the grid is not full; nine entries
     * count as full.
     */
    public static ArrayList<ImageItem> selectPhoto;

    /**
     * Copy of selectPhoto without the placeholder, rebuilt on each save and sent as the "list"
     * extra. It holds the same ImageItem objects, so compression also rewrites the paths seen
     * through selectPhoto.
     */
    public ArrayList<ImageItem> publishPhoto;

    private CustomLoadingDialog loadingDialog;
    private UserInfo mUserInfo;


    public static int WRITE_EXTERNAL_STORAGE_REQUEST_CODE;
    /**
     * Paths handed to the photo preview, rebuilt on every tap.
     */
    private ArrayList<String> urls;

    @Override
    protected void initView()
    {
        setContentView(R.layout.activity_profile);
        txt_left = (TextView) findViewById(R.id.txt_left);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_right = (TextView) findViewById(R.id.txt_right);
        et_profile = (EditText) findViewById(R.id.et_profile);
        tv_number_feedback = (TextView) findViewById(R.id.tv_number_feedback);

        mGridView= (NoScrollGridView) findViewById(R.id.circle_publish_gridview);

        txt_right.setOnClickListener(this);
        txt_left.setOnClickListener(this);



        mUserInfo= BaseApplication.getApplication().mUserInfo;
        loadingDialog = new CustomLoadingDialog (this);

        // The lists are created together only on first entry or after onDestroy cleared them;
        // otherwise the earlier selection is reused.
        if (selectPhoto == null && imageData == null) {
            selectPhoto = new ArrayList<> ();
            imageData = new ArrayList<>();
            ImageItem imageItem = new ImageItem ();
            imageItem.setAddPhoto(R.drawable.icon_addpic_unfocused);
            selectPhoto.add(imageItem);
        }
        initPhoto();

        et_profile.addTextChangedListener (new TextWatcher(){
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the length after the edit, even when that length is over maxLength.
                int number = s.length();
                tv_number_feedback.setText("" + number);
                selectionStart = et_profile.getSelectionStart ();
                selectionEnd = et_profile.getSelectionEnd();
                // Over the cap, the text from one character before the cursor to the selection end
                // is deleted, the text is set again, and the cursor goes back to its old start.
                if (temp.length() > maxLength) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    et_profile.setText(s);
                    et_profile.setSelection(tempSelection);
                }
            }
        });
    }

    private void initPhoto()
    {
        publishPhotoAdapter = new PublishPhotoAdapter (this);
        mGridView.setAdapter(publishPhotoAdapter);
        mGridView= (NoScrollGridView) findViewById(R.id.circle_publish_gridview);
        publishPhotoAdapter.setmClickPublishPhoto(new PublishPhotoAdapter.ClickPublishPhoto()
        {
            @Override
            public void clickPublishPhoto(final int position, final ImageView mImageView)
            {
                // A non-zero value means the last item is the placeholder, so the grid still has
                // room.
                int addPhoto = selectPhoto.get(selectPhoto.size() - 1).getAddPhoto();
                if (addPhoto != 0)
                {
                    // Only the placeholder cell opens the album. Without storage write permission
                    // the tap only requests it, and the album opens on a later tap.
                    if (position == selectPhoto.size() - 1)
                    {
                        if (ContextCompat.checkSelfPermission(ProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                            ActivityCompat.requestPermissions(ProfileActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                        else
                        {
                            Intent intent = new Intent(ProfileActivity.this, AlbumActivity.class);
                            startActivity(intent);
                        }

                    }
                    else
                    {
                        // Only real photos are previewed: the loop stops before the placeholder,
                        // so with 3 photos urls gets indices 0 to 2 and position indexes into
                        // them.
                        urls=new ArrayList<>();
                        for (int i = 0; i < selectPhoto.size() - 1; i++)
                        {
                            urls.add(selectPhoto.get(i).getOriginalPath());
                        }
                        new PhotoPopupWindow(ProfileActivity.this,urls,position,mImageView);
                    }
                }
                else
                {
                    // No placeholder means the grid is full, so every item is a photo and every
                    // path goes to the preview.
                    urls=new ArrayList<>();
                    for (int i = 0; i < selectPhoto.size(); i++)
                    {
                        urls.add(selectPhoto.get(i).getOriginalPath());
                    }
                    new PhotoPopupWindow(ProfileActivity.this,urls,position,mImageView);
                }
            }
        });

        publishPhotoAdapter.setmClickPublishDelete(new PublishPhotoAdapter.ClickPublishDelete()
        {
            @Override
            public void clickPublishDelete(int position)
            {
                // At nine entries a removal may leave no placeholder. Nine photos minus one leaves
                // eight, so a placeholder is appended. Eight photos plus the placeholder minus one
                // photo keeps the placeholder last, so nothing is added.
                if (selectPhoto.size() == 9)
                {
                    selectPhoto.remove(position);
                    int ifPossess = selectPhoto.get(selectPhoto.size() - 1).getAddPhoto();
                    if (ifPossess == 0)
                    {
                        ImageItem imageItem = new ImageItem ();
                        imageItem.setAddPhoto(R.drawable.icon_addpic_unfocused);
                        selectPhoto.add(imageItem);
                    }
                }
                else
                {

                    selectPhoto.remove(position);

                }
                // Setting the adapter again makes the grid redraw from the changed list.
                mGridView.setAdapter(publishPhotoAdapter);
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // Only the left and right labels carry this listener, so any click other than the left one
        // means Save.
        if (v.getId() == R.id.txt_left)
        {
            finish();
            return;
        }
        clickPublish();
    }

    private Handler handler = new Handler (){
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };
    private void clickPublish()
    {
        final String content= et_profile.getText().toString();
        loadingDialog.show();
        if (!StringUtils.isEmpty(content))
        {
            handler.sendEmptyMessageDelayed(0,2000);
            publishPhoto = new ArrayList<>();
            int addPhoto = 0;
            // Shallow copy, so dropping the placeholder below leaves selectPhoto's own entries in
            // place.
            publishPhoto.addAll(selectPhoto);
            if (publishPhoto.size() != 0)
            {
                addPhoto = publishPhoto.get(publishPhoto.size() - 1).getAddPhoto();
            }

            // A zero value, from a full grid or an empty list, means there is no placeholder to
            // drop.
            if (addPhoto != 0)
            {
                publishPhoto.remove(publishPhoto.size() - 1);
            }
            ImageItem tempItem;
            // Falls through on purpose: every selected photo gets compressed
            switch (publishPhoto.size())
            {

                // Each case compresses one index and falls into the next, so a size of 3
                // compresses items 2, 1 and 0. A size above 9 matches no case and nothing is
                // compressed.
                case 9:
                    tempItem = publishPhoto.get(8);
                    toCompressBmp(tempItem);
                case 8:
                    tempItem = publishPhoto.get(7);
                    toCompressBmp(tempItem);
                case 7:
                    tempItem = publishPhoto.get(6);
                    toCompressBmp(tempItem);
                case 6:
                    tempItem = publishPhoto.get(5);
                    toCompressBmp(tempItem);
                case 5:
                    tempItem = publishPhoto.get(4);
                    toCompressBmp(tempItem);
                case 4:
                    tempItem = publishPhoto.get(3);
                    toCompressBmp(tempItem);
                case 3:
                    tempItem = publishPhoto.get(2);
                    toCompressBmp(tempItem);
                case 2:
                    tempItem = publishPhoto.get(1);
                    toCompressBmp(tempItem);
                case 1:
                    tempItem = publishPhoto.get(0);
                    toCompressBmp(tempItem);
                    break;
                case 0:
                    break;
            }
           Intent intent=new Intent();
            intent.putExtra("profile",content);
            intent.putExtra("list",publishPhoto);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(ProfileActivity.this,OrganizeActivity.class);
            startActivity(intent);

        }

    }

    /**
     * Compresses one photo, points the item at the output and returns its path. An item whose
     * getCameraPhoto() is 77 is written over its original file with 200 as the second argument. Any
     * other item goes into the MediaUtil.createPhotoFile() directory with 300.
     */
    private String toCompressBmp(ImageItem tempItem)
    {
        String beforePath = tempItem.getOriginalPath();
        String dirPath = MediaUtil.createPhotoFile();
        String imageName = tempItem.getName();
        // The last four characters are taken as the extension, so a name shorter than four
        // characters makes substring throw.
        String extension = imageName.substring(imageName.length() - 4, imageName.length());
        String afterPath;
        if (tempItem.getCameraPhoto() == 77)
        {
            afterPath = tempItem.getOriginalPath();
            CompressImage.compressBmp(beforePath, 200, afterPath);
        }
        else
            {
            if (extension.equals(".jpg") || extension.equals(".png") || extension.equals(".JPG") || extension.equals(".PNG"))
            {
                afterPath = dirPath + "/" + imageName;
            }
            else
                {
                // A name without a recognised four-character extension gets ".jpg" appended. For
                // example, "photo.jpeg" ends in "jpeg" and becomes "photo.jpeg.jpg".
                imageName = imageName + ".jpg";
                afterPath = dirPath + "/" + imageName;
            }
            CompressImage.compressBmp(beforePath, 300, afterPath);
        }
        // The item now points at the compressed file, and that is the path OrganizeActivity
        // receives.
        tempItem.setOriginalPath(afterPath);
        return afterPath;
    }



    @Override
    protected void initData()
    {

    }

    @Override
    protected void initActionBar()
    {
        // Left label Cancel, title activity summary, right label Save.
        txt_left.setText ("取消");
        txt_title.setText("活动简介");
        txt_right.setText ("保存");
    }
    @Override
    protected void onRestart()
    {
        super.onRestart();
        // An empty list gets the placeholder back, so the grid still shows an add cell when it is
        // redrawn.
        if (selectPhoto.size() == 0)
        {
            ImageItem imageItem = new ImageItem ();
            imageItem.setAddPhoto(R.drawable.icon_addpic_unfocused);
            selectPhoto.add(imageItem);
        }
        mGridView.setAdapter(publishPhotoAdapter);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Setting both static lists to null makes the next initView build a fresh selection.
        if(selectPhoto!=null&&imageData!=null)
        {
            imageData=null;
            selectPhoto=null;
        }
    }
}
