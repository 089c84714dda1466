/*
 * Lets the user view and edit a profile: avatar, gender and birthday, plus the name and house
 * number held in the stored UserInfo. initData fills the views and the age and gender fields from
 * BaseApplication's UserInfo. The gender and avatar pickers share one action-sheet callback,
 * onItemClick, told apart by isPhotoSheet. A photo goes takePhoto or pickPhoto, then
 * onActivityResult, getPhoto and cropImage; the crop result feeds uploadFile, which Base64-encodes
 * the bitmap into a request. Save asks for confirmation, then checkHeadPortrait checks name and
 * house number and personalInfo builds a request; both requests use the same ReuestObject envelope
 * with device details, fastjson serialization and an org.json object under "data".
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.util.Calendar;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.base.BaseActivity;
import pc.nuoyi.com.propertycommunity.base.BaseApplication;
import pc.nuoyi.com.propertycommunity.entity.Authentic;
import pc.nuoyi.com.propertycommunity.entity.ClientDevice;
import pc.nuoyi.com.propertycommunity.entity.ReuestObject;
import pc.nuoyi.com.propertycommunity.entity.UserInfo;
import pc.nuoyi.com.propertycommunity.fragment.PersonalFragment;
import pc.nuoyi.com.propertycommunity.utils.CommonUtils;
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;
import pc.nuoyi.com.propertycommunity.view.CircleImageView;
import pc.nuoyi.com.propertycommunity.view.dialog.promptbox.AlertView;
import pc.nuoyi.com.propertycommunity.view.dialog.promptbox.OnItemClickListener;

public class HeadPortraitActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    private ImageView btn_left;

    private TextView txt_title;

    private Button btn_login;

    private RelativeLayout rl_head_portrait;

    private RelativeLayout rl_gender;

    private RelativeLayout rl_age;

    private String imagePath;

    private InputMethodManager imm;

    private TextView tv_name;

    private TextView tv_age;

    private TextView tv_gender;

    private TextView tv_building_number;

    private CircleImageView mCircleImageView;

    /**
     * 拍照照片的uri
     */
    private Uri photoUri;
    /**
     * 拍照获取图片标识
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    /**
     * 从相册获取图片标识
     */
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    /**
     * 剪裁返回 标识
     */
    public static final int CROP_PHOTO = 3;

    /**
     * Static, so one dialog slot is shared by every instance. The CROP_PHOTO branch sets it right
     * before calling uploadFile, which dismisses it at the end, so uploadFile needs it set first.
     */
    private static ProgressDialog pd;

    /**
     * Recreated on every save click; the button listeners dismiss it through this field.
     */
    MaterialDialog mMaterialDialog;

    private int year;
    private int month;
    private int day;
    /**
     * Values sent with the profile: initData sets them to the stored ones, and a pick replaces them.
     * age is replaced by the picked birthday text, not a number of years.
     */
    private String age = "19";
    private String gender = "0";


    /**
     * Records which action sheet is open, because both sheets report picks to the same
     * onItemClick. It must be set before a sheet is shown.
     */
    private boolean isPhotoSheet = false;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_personal_information);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        btn_left = (ImageView) findViewById(R.id.btn_left);
        txt_title = (TextView) findViewById(R.id.txt_title);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_building_number = (TextView) findViewById(R.id.tv_building_number);

        rl_head_portrait = (RelativeLayout) findViewById(R.id.rl_head_portrait);
        rl_gender = (RelativeLayout) findViewById(R.id.rl_gender);
        mCircleImageView = (CircleImageView) findViewById(R.id.mime_img_05);
        rl_age = (RelativeLayout) findViewById(R.id.rl_age);

        rl_age.setOnClickListener(this);
        rl_gender.setOnClickListener(this);
        rl_head_portrait.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_left.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Needs mUserInfo and each of its getters to be non-null, since equals is called on every
        // value.
        UserInfo userInfo = BaseApplication.getApplication().mUserInfo;

        // An empty photo address shows the bundled default avatar. Otherwise ImageLoader fetches
        // and displays the address.
        if (userInfo.getPhotoaddress().equals("")) {
            mCircleImageView.setImageResource(R.mipmap.default_big);
        } else {
            ImageLoader.getInstance().displayImage(userInfo.getPhotoaddress(), mCircleImageView);
        }
        if (!userInfo.getNickname().equals("")) {
            tv_name.setText(userInfo.getNickname());
        }
        if (!userInfo.getHousenumber().equals("")) {
            tv_building_number.setText(userInfo.getHousenumber());
        }
        if (!userInfo.getAge().equals("")) {
            tv_age.setText(userInfo.getAge());
        }
        // Any gender code other than "1" or "2" leaves tv_gender as the layout set it.
        if (userInfo.getGender().equals("1")) {
            tv_gender.setText("男");
        } else if (userInfo.getGender().equals("2")) {
            tv_gender.setText("女");
        }
        age = userInfo.getAge();
        gender = userInfo.getGender();
    }

    @Override
    protected void initActionBar() {
        btn_left.setImageResource(R.drawable.bacb_title);
        txt_title.setText("个人信息");
        btn_login.setText("保存");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Saving only goes ahead from OK, which dismisses the dialog and then runs
                // checkHeadPortrait. CANCEL or a touch outside just closes it.
                mMaterialDialog = new MaterialDialog(this);
                if (mMaterialDialog != null) {
                    mMaterialDialog.setTitle("提示")
                            .setMessage("确定要保存信息吗?")
                            .setPositiveButton("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMaterialDialog.dismiss();
                                    checkHeadPortrait();
                                }
                            }).setNegativeButton("CANCEL", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    })
                            .setCanceledOnTouchOutside(true)
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                            }).show();
                }

                break;
            case R.id.rl_head_portrait:
                isPhotoSheet = true;
                // Items are "拍照" (take photo) at position 0 and "从相册中选择" (choose from album) at
                // position 1; these positions are what onItemClick switches on. This activity is
                // both the context and the listener.
                new AlertView("上传头像",
                        null,
                        "取消",
                        null,
                        new String[]{"拍照", "从相册中选择"},
                        this,
                        AlertView.Style.ActionSheet,
                        this).show();
                break;
            case R.id.rl_gender:
                isPhotoSheet = false;
                // Item order "男" then "女" matches positions 0 and 1 in onItemClick.
                new AlertView("性别",
                        null,
                        "取消",
                        null,
                        new String[]{"男", "女"},
                        this,
                        AlertView.Style.ActionSheet,
                        this).show();

                break;
            case R.id.rl_age:
                showChangeBirthday();
                break;
            case R.id.btn_left:
                new PersonalFragment(CommonUtils.getContext());
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Name and house number are read back from the text views that initData filled. Either one
     * blank shows a toast and stops without building a request; gender and age come from the
     * fields, so they are sent unchecked.
     */
    public void checkHeadPortrait() {
        String name = tv_name.getText().toString();
        String building_number = tv_building_number.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showText(this, R.string.et_name_string, 1000);
        } else if (TextUtils.isEmpty(building_number)) {
            ToastUtils.showText(this, R.string.et_number_string, 1000);
        } else {
            personalInfo(name, building_number, gender, age);
        }
    }

    /**
     * Builds the profile request: device details, then an Authentic with username, house number,
     * gender and age. The owner id comes from the stored UserInfo and the user phone is "". Any
     * exception is printed and swallowed, leaving params without "data".
     */
    public void personalInfo(String name, String building_number, String gender, String age) {
        RequestParams params = new RequestParams();
        try {
            ReuestObject reuestObject = new ReuestObject();
            ClientDevice clientDevice = new ClientDevice();
            clientDevice.setApi(PhoneInfoUtils.getApi(CommonUtils.getContext()));
            clientDevice.setOsVersion(PhoneInfoUtils.getEdition(CommonUtils.getContext()));
            clientDevice.setResolution(PhoneInfoUtils.getWindow(CommonUtils.getContext()));
            reuestObject.setClientDevice(clientDevice);

            Authentic auth = new Authentic();
            auth.setUsername(name);

            auth.setHousenumber(building_number);
            auth.setGender(gender);
            auth.setAge(age);

            reuestObject.setData(auth);

            UserInfo userInfo = BaseApplication.getApplication().mUserInfo;

            reuestObject.setProprietorid(userInfo.getProprietorid());
            reuestObject.setUserPhone("");
            reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(CommonUtils.getContext()));
            JSONObject jsonObject = null;
            // Serialized by fastjson, then parsed again so RequestParams receives an org.json
            // object under "data".
            String addJson = com.alibaba.fastjson.JSONObject.toJSONString(reuestObject);
            jsonObject = new JSONObject(addJson);

            params.put("data", jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onItemClick(Object o, int position) {
        // A position other than 0 or 1 matches no case in either sheet and changes nothing.
        if (isPhotoSheet) {
            switch (position) {  // 以postion来判断是哪一个选项
                case 0:
                    takePhoto();
                    break;
                case 1:
                    pickPhoto();
                    break;
            }
        } else {
            // 0 is the first item and 1 the second. The stored code is the one initData reads:
            // "1" for male, "2" for female.
            switch (position) {  // 以postion来判断是哪一个选项
                case 0:
                    tv_gender.setText(R.string.boy_gender);
                    gender = "1";
                    break;

                case 1:
                    tv_gender.setText(R.string.girl_gender);
                    gender = "2";
                    break;
            }
        }


    }

    /**
     * Opens a date picker limited to dates from 1960-01-01 up to today. A picked date becomes text
     * with month plus one and no zero padding, shown in tv_age and stored in age: day 5 of month
     * index 2 in 1990 gives "1990-3-5".
     */
    private void showChangeBirthday() {
        DatePickerDialog dialog = new DatePickerDialog(HeadPortraitActivity.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        StringBuilder str = new StringBuilder();
                        str.append(year).append("-").append(monthOfYear + 1)
                                .append("-").append(dayOfMonth);
                        tv_age.setText(str.toString());
                        age = str.toString();
                    }
                }, year, month, day);
        // 获取当前时间
        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH);
        int d = cal.get(Calendar.DAY_OF_MONTH);
        String syear = String.valueOf(y);
        // Calendar.MONTH counts from 0, so index 2 becomes "3". Like the picked date, the max-date
        // string is not zero-padded.
        String sMonth = String.valueOf(m + 1);
        String sDay = String.valueOf(d);

        String currentTime = syear + '-' + sMonth + '-' + sDay;

        DatePicker datePicker = dialog.getDatePicker();
        // If a date string fails to parse, the limits already set stay in place and the dialog
        // still opens.
        try {
            datePicker.setMinDate(CommonUtils.transferStringDateToLong("yyyy-MM-dd", "1960-01-01"));
            datePicker.setMaxDate(CommonUtils.transferStringDateToLong("yyyy-MM-dd", currentTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        dialog.setCanceledOnTouchOutside(true);

        dialog.setTitle("选择生日");

        dialog.show();
    }

    //拍照获取照片的逻辑
    private void takePhoto() {
        //如果有SD卡
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            ContentValues values = new ContentValues();
            photoUri = this.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                    photoUri);
            startActivityForResult(getImageByCamera, SELECT_PIC_BY_TACK_PHOTO);
        } else {
            ToastUtils.showText(HeadPortraitActivity.this, R.string.sdcard, 1000);
        }
    }

    //从相册选择照片的逻辑
    private void pickPhoto() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
    }

    /**
     * For a gallery pick the uri comes from the result intent and replaces photoUri. For a camera
     * shot, photoUri from takePhoto is used as is. A null intent or null uri shows a toast and
     * skips cropping.
     */
    private void getPhoto(int requestCode, Intent data) {
        if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
            if (data == null) {
                ToastUtils.showText(HeadPortraitActivity.this, R.string.get_img_err, 1000);
                return;
            }
            photoUri = data.getData();
        }
        if (photoUri == null) {
            ToastUtils.showText(HeadPortraitActivity.this, R.string.get_img_err, 1000);
            return;
        } else {
            cropImage();
        }

    }

    /**
     * Requests a square crop (aspect 1:1) scaled to 180 by 180, returned inline as the "data"
     * extra because return-data is true. The result comes back under CROP_PHOTO.
     */
    private void cropImage() {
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
        // Routes by request code. The gallery branch does not check resultCode: a cancelled pick
        // arrives with null data, and getPhoto turns that into a toast.
        switch (requestCode) {
            //选择照片剪裁图片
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
                getPhoto(requestCode, data);
                break;
            case CROP_PHOTO:
                // A crop returning no intent does nothing. Otherwise the cropped bitmap is shown
                // at once, before the upload request is built.
                if (data != null) {
                    Bitmap bmap = data.getParcelableExtra("data");
                    mCircleImageView.setImageBitmap(bmap);
                    pd = ProgressDialog.show(this, null, "正在上传图片，请稍候...");
                    uploadFile(bmap);
                }
                break;
        }
    }

    /**
     * Copies the bitmap at full size, compresses it to JPEG at quality 100 and Base64-encodes the
     * bytes. With Base64.DEFAULT, the output is broken into lines. A null bitmap gives null.
     */
    public String getImageString(Bitmap mBitmap) {
        String imageString = null;
        if (mBitmap != null) {
            Bitmap mNewbitmap = null;
            mNewbitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight());

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            mNewbitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            byte[] data = out.toByteArray();
            imageString = Base64.encodeToString(data, 0, data.length, Base64.DEFAULT);
        }
        return imageString;
    }

    /**
     * Same envelope as personalInfo, but the Authentic carries only the Base64 image string as its
     * photo address. A null image string shows a toast instead.
     */
    private void uploadFile(Bitmap mBitmap) {
        RequestParams params = new RequestParams();
        String data = getImageString(mBitmap);
        if (data == null) {
            ToastUtils.showText(HeadPortraitActivity.this, R.string.get_img_err, 1000);
        } else {
            try {
                ReuestObject reuestObject = new ReuestObject();
                ClientDevice clientDevice = new ClientDevice();
                clientDevice.setApi(PhoneInfoUtils.getApi(CommonUtils.getContext()));
                clientDevice.setOsVersion(PhoneInfoUtils.getEdition(CommonUtils.getContext()));
                clientDevice.setResolution(PhoneInfoUtils.getWindow(CommonUtils.getContext()));
                reuestObject.setClientDevice(clientDevice);

                Authentic auth = new Authentic();
                auth.setPhotoaddress(data);
                reuestObject.setData(auth);

                UserInfo userInfo = BaseApplication.getApplication().mUserInfo;

                reuestObject.setProprietorid(userInfo.getProprietorid());
                reuestObject.setUserPhone("");
                reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(CommonUtils.getContext()));
                JSONObject jsonObject = null;
                String addJson = com.alibaba.fastjson.JSONObject.toJSONString(reuestObject);
                jsonObject = new JSONObject(addJson);

                params.put("data", jsonObject);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The request is only built here, so nothing is left to wait for.
        pd.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, a PersonalFragment is constructed before the key goes on to the default
        // handling, which closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new PersonalFragment(CommonUtils.getContext());
        }
        return super.onKeyDown(keyCode, event);
    }
}
