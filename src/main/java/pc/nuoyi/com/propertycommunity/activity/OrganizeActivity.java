/*
 * Screen for composing and publishing an event: the user fills in name, dates, head count, place
 * and funds, picks a cover image and sets a phone switch, and the right title button posts
 * everything to the server. The cover path runs through takePhoto or pickPhoto, then getPhoto and
 * cropImage, and onActivityResult leaves the cropped bitmap in bmap. getOrganize later turns bmap
 * into a Base64 JPEG string. The intro text and album images are read from this screen's start
 * Intent, and each album image is compressed by toCompressBmp and attached as a file. The switch
 * writes the shared state field, which is sent as the isphone flag, and a success reply opens
 * BureauActivity and closes this screen.
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.base.BaseActivity;
import pc.nuoyi.com.propertycommunity.base.BaseApplication;
import pc.nuoyi.com.propertycommunity.config.HttpConfig;
import pc.nuoyi.com.propertycommunity.entity.Bureau;
import pc.nuoyi.com.propertycommunity.entity.ClientDevice;
import pc.nuoyi.com.propertycommunity.entity.ImageItem;
import pc.nuoyi.com.propertycommunity.entity.ReuestObject;
import pc.nuoyi.com.propertycommunity.entity.UserInfo;
import pc.nuoyi.com.propertycommunity.utils.CommonUtils;
import pc.nuoyi.com.propertycommunity.utils.MediaUtil;
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;
import pc.nuoyi.com.propertycommunity.utils.album.CompressImage;
import pc.nuoyi.com.propertycommunity.view.dialog.promptbox.AlertView;
import pc.nuoyi.com.propertycommunity.view.dialog.promptbox.OnItemClickListener;
import pc.nuoyi.com.propertycommunity.view.dialog.switchbutton.UISwitchButton;

/**
 * Acts as its own click listener for the title bar, cover image and intro row, and as the
 * AlertView item listener for the cover action sheet.
 */
public class OrganizeActivity extends BaseActivity implements View.OnClickListener,OnItemClickListener{

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to tell camera,
     * gallery and crop results apart.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    public static final int CROP_PHOTO = 3;
    /**
     * Uri of the image to crop: set by takePhoto to the new MediaStore record, or by getPhoto to
     * the gallery result; cropImage reads it.
     */
    private Uri photoUri;
    private TextView btn_left;
    private EditText et_organize_name;
    private ImageView iv_organize_icon;
    private TextView et_select_start_data;
    private TextView et_select_end_data;
    private EditText et_organize_people;
    private EditText et_organize_area;
    private EditText et_organize_funds;
    private TextView txt_title;
    private TextView txt_right;
    private RelativeLayout rl_organize_introduce;
    private TextView tv_organize_s;
    private UISwitchButton organize_phone_number;
    /**
     * Sent as the isphone flag in getOrganize; kept in step with organize_phone_number by the
     * listener set in initView.
     */
    private String state="1"; //状态(1可用0禁用)
    private String profile;
    private List<ImageItem> list;
    /**
     * Cropped cover bitmap from the CROP_PHOTO result; it stays null until a crop returns data,
     * and while null no cover string is sent.
     */
    private Bitmap bmap;
    private static ProgressDialog pd;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_organize);
        btn_left = (TextView) findViewById(R.id.txt_left);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_right = (TextView) findViewById(R.id.txt_right);
        et_organize_name = (EditText) findViewById(R.id.et_organize_name);
        iv_organize_icon = (ImageView) findViewById(R.id.iv_organize_icon);
        et_select_start_data = (TextView) findViewById(R.id.et_select_start_data);
        et_select_end_data = (TextView) findViewById(R.id.et_select_end_data);
        et_organize_people = (EditText) findViewById(R.id.et_organize_people);
        et_organize_area = (EditText) findViewById(R.id.et_organize_area);
        et_organize_funds = (EditText) findViewById(R.id.et_organize_funds);
        rl_organize_introduce = (RelativeLayout) findViewById(R.id.rl_organize_introduce);
        tv_organize_s = (TextView) findViewById(R.id.tv_organize_s);
        organize_phone_number = (UISwitchButton) findViewById(R.id.organize_phone_number);
        btn_left.setOnClickListener(this);
        txt_right.setOnClickListener(this);
        iv_organize_icon.setOnClickListener(this);
        rl_organize_introduce.setOnClickListener(this);
        // Checked at start so the switch matches the initial state value of "1"; the listener is
        // attached afterwards, so this call does not fire it.
        organize_phone_number.setChecked(true);
        organize_phone_number.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    state="1";
                } else {
                    state="0";
                }
            }
        });
    }

    @Override
    protected void initActionBar() {
        btn_left.setText("取消");
        txt_title.setText("组织活动");
        txt_right.setText("发布");
    }

    @Override
    protected void initData() {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel opens BureauActivity without finishing this screen.
            case R.id.txt_left:
                Intent intent = new Intent(OrganizeActivity.this, BureauActivity.class);
                startActivity(intent);
                break;

            //活动发起
            case R.id.txt_right:
                // Field texts are passed on as typed, with no trimming or parsing; the two date
                // TextViews are sent with whatever text they hold.
                String organize_name = et_organize_name.getText().toString();
                String select_start_data = et_select_start_data.getText().toString();
                String select_end_data = et_select_end_data.getText().toString();
                String organize_people = et_organize_people.getText().toString();
                String organize_area = et_organize_area.getText().toString();
                String organize_funds = et_organize_funds.getText().toString();
                checkQrganize(organize_name, select_start_data, select_end_data, organize_people,
                        organize_area, organize_funds);
                break;

            case R.id.iv_organize_icon:
                new AlertView("上传封面", null, "取消", null,
                        new String[]{"拍照", "从相册中选择"}, OrganizeActivity.this,
                        AlertView.Style.ActionSheet, this).show();

                break;
            case R.id.rl_organize_introduce:
                Intent mIntent = new Intent(OrganizeActivity.this,ProfileActivity.class);
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Positions follow the action sheet's button order: 0 is take a photo, 1 is pick from the
        // album.
        switch (position) {
            case 0:

                takePhoto();
                break;

            case 1:
                pickPhoto();
                break;
            default:
                break;
        }

    }
    /**
     * 拍照选择
     */
    private void takePhoto() {
        // Capture only starts when external storage is mounted; otherwise a toast is shown and
        // nothing is launched.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            // Inserts an empty image record so the camera has a content Uri to write into;
            // onActivityResult deletes this record if capture is cancelled.
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
        } else {
            ToastUtils.showText(OrganizeActivity.this, R.string.sdcard, 1000);
        }
    }

    /**
     * 相册选择
     */
    private void pickPhoto() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
    }

    /**
     * Resolves which Uri to crop: for gallery results it comes from the returned Intent, while for
     * camera results data is ignored and the Uri set by takePhoto is used, since the camera wrote
     * into it through EXTRA_OUTPUT.
     */
    private void getPhoto(int requestCode, Intent data) {
        if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
            if (data == null) {
                ToastUtils.showText(OrganizeActivity.this, R.string.get_img_err, 1000);
                return;
            }
            photoUri = data.getData();
        }
        // A null Uri here means the gallery returned none or takePhoto's insert gave none; no crop
        // is started.
        if (photoUri == null) {
            ToastUtils.showText(OrganizeActivity.this, R.string.get_img_err, 1000);
        } else {
            cropImage();
        }
    }

    private void cropImage() {
        // Asks a crop activity for a square 1:1 cut scaled to 180 by 180 pixels; return-data makes
        // it hand the bitmap back in the "data" extra, which onActivityResult reads under
        // CROP_PHOTO.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_PIC_BY_TACK_PHOTO:
                if (resultCode != RESULT_OK) {
                    // 取消拍照：删除takePhoto插入的空记录，不剪裁
                    if (photoUri != null) {
                        getContentResolver().delete(photoUri, null, null);
                    }
                    break;
                }
                getPhoto(requestCode, data);
                break;
            case SELECT_PIC_BY_PICK_PHOTO:
                // Gallery results go to getPhoto whatever the resultCode; with null data getPhoto
                // shows an error toast and stops.
                getPhoto(requestCode, data);
                break;
            case CROP_PHOTO:
                // Only a non-null result Intent replaces the cover; a crop that returns no Intent
                // leaves the previous bmap and image in place.
                if (data != null) {
                    bmap=  data.getParcelableExtra("data");
                    iv_organize_icon.setImageBitmap(bmap);
                }
                    break;
            default:
                break;
        }
    }


    /**
     * Returns null for a null bitmap, which leaves the cover empty in the request. Otherwise the
     * bitmap is copied, written as JPEG at full quality into memory and Base64-encoded with the
     * DEFAULT flags.
     */
    public String getImageString(Bitmap mBitmap) {
        String imageString = null;
        if (mBitmap != null) {
            Bitmap newBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 100表示最高质量
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            byte[] bytes = out.toByteArray();
            imageString = Base64.encodeToString(bytes, 0, bytes.length, Base64.DEFAULT);
        }
        return imageString;
    }




    /**
     * 检查活动信息
     */
    private void checkQrganize(String organize_name, String select_start_data,
                               String select_end_data,String organize_people,
                               String organize_area,String organize_funds) {
            getOrganize(organize_name,select_start_data,select_end_data,organize_people,
                        organize_area,organize_funds,state);
    }

    /**
     * Builds the multipart request and posts it; the response callbacks run after this method has
     * returned.
     */
    private void getOrganize(String organize_name,String select_start_data,String select_end_data,
                             String organize_people,String organize_area,String organize_funds,String state){
        // "profile" and "list" are read from the Intent that started this screen; opened from
        // BureauActivity it has neither, and the event is sent with no intro and no photos.
        Intent intent = getIntent();
        profile = intent.getStringExtra("profile");
        list = (List<ImageItem>) getIntent().getSerializableExtra("list");
        // bmap is null unless a crop has finished, so data may be null here.
        String data = getImageString(bmap);
        RequestParams params = new RequestParams();
        try {
            // The payload nests device info, the event as a Bureau, the owner id from the
            // application's mUserInfo and the local IP; fastjson serializes it and the result is
            // wrapped as an org.json object under the "data" param.
            ReuestObject reuestObject = new ReuestObject();
            ClientDevice clientDevice= new ClientDevice();
            clientDevice.setApi(PhoneInfoUtils.getApi(CommonUtils.getContext()));
            clientDevice.setOsVersion(PhoneInfoUtils.getEdition(CommonUtils.getContext()));
            clientDevice.setResolution(PhoneInfoUtils.getWindow(CommonUtils.getContext()));
            reuestObject.setClientDevice(clientDevice);
            Bureau bureau = new Bureau();
            bureau.setPartytitle(organize_name);
            bureau.setPhotocover(data);   // 封面图片   String
            bureau.setPartystartdate(select_start_data);  // 活动开始日期   String
            bureau.setPartyenddate(select_end_data);    // 活动结束日期   String
            bureau.setPartynumber(organize_people);  // 活动人数   String
            bureau.setPartyposition(organize_area);  //活动地点   String
            bureau.setPartymoney(organize_funds);     // 活动资金    String
            bureau.setPartyintroduce(profile);      // 活动介绍   String

            // One map gets keys image[0] to image[n-1], each holding a compressed file path; the
            // map is wrapped in a one-element list. With 3 items the keys are image[0], image[1]
            // and image[2]; with none, the list holds one empty map. Each file is also uploaded
            // under its key.
            Map<String, Object> map = new HashMap<String, Object>();
            List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();    //相册集hash
            for (int i = 0; list != null && i < list.size(); i++) {

                map.put("image[" + i + "]", toCompressBmp(list.get(i)));
                // The uploaded file is the compressed copy whose path was just stored in map, not
                // the original image.
                params.put("image[" + i + "]", new File((String) map.get("image[" + i + "]")));
            }
            lists.add(map);
            bureau.setMap(lists);    //相册集hash  List
            bureau.setIsphone(state);     // 联系电话是否是物业电话(1是0不是)
            reuestObject.setData(bureau);
            UserInfo userInfo = BaseApplication.getApplication().mUserInfo;
            reuestObject.setProprietorid(userInfo.getProprietorid());   //  业主id
            reuestObject.setUserPhone("");
            reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(CommonUtils.getContext()));
            params.put("data", new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(reuestObject)));

        }catch (Exception e){
            // An exception while building params is only printed, and the post below still runs
            // with whatever params were added before it.
            e.printStackTrace();
        }
        // Each tap on the publish button creates a new client and sends its own request to
        // HttpConfig.SERVICE plus SAVE_ABOUT_BUREAU_INFORMATION.
        new AsyncHttpClient().post(HttpConfig.SERVICE + HttpConfig.SAVE_ABOUT_BUREAU_INFORMATION, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
                    // Success is decided by the errorCode string in the body, not by the HTTP
                    // status; any other code shows the server's errorMessage.
                    if (json.getString("errorCode").equals(HttpConfig.RESUlTCODE_SUCCESS)) {
                        ToastUtils.makeText(OrganizeActivity.this, "活动发布成功");
                        startActivity(new Intent(OrganizeActivity.this, BureauActivity.class));
                        // Reopens the event list and closes this screen, so back does not return
                        // to the published form.
                        finish();
                    } else {
                        ToastUtils.makeText(OrganizeActivity.this, json.getString("errorMessage"));
                    }
                } catch (Exception e) {
                    // A body that is not UTF-8 JSON or lacks errorCode is only printed; the user
                    // sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // Network or HTTP failure shows the connect_error toast and leaves the form as it
                // was.
                ToastUtils.showText(OrganizeActivity.this, R.string.connect_error, 1000);
            }
        });
    }
    /**
     * Compresses one album item and returns the path of the compressed file, which getOrganize
     * both records in the map and uploads.
     */
    private String toCompressBmp(ImageItem tempItem) {
        String afterPath;
        String beforePath = tempItem.getOriginalPath();
        String dirPath = MediaUtil.createPhotoFile();
        String imageName = tempItem.getName();
        // The extension is the last four characters of the name: "a.png" gives ".png", while
        // "b.jpeg" gives "jpeg".
        String extension = imageName.substring(imageName.length() - 4, imageName.length());
        // Items whose getCameraPhoto() value is 77 are compressed onto their own original path
        // with 200 as the size argument; all others go to a new file in the directory from
        // MediaUtil.createPhotoFile() with 300.
        if (tempItem.getCameraPhoto() == 77) {
            afterPath = tempItem.getOriginalPath();
            CompressImage.compressBmps(beforePath, 200, afterPath);
        } else {
            // The match is exact, so only these four spellings keep the name: "b.jpeg" becomes
            // "b.jpeg.jpg" and "c.Jpg" becomes "c.Jpg.jpg".
            if (extension.equals(".jpg") || extension.equals(".png") || extension.equals(".JPG") || extension.equals(".PNG")) {
                afterPath = dirPath + "/" + imageName;
            } else {
                imageName = imageName + ".jpg";
                afterPath = dirPath + "/" + imageName;
            }
            CompressImage.compressBmps(beforePath, 300, afterPath);
        }
        return afterPath;
    }

}
