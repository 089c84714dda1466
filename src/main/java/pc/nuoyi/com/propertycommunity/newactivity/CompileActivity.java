/*
 * Lets a resident edit their profile (name, building number, gender, age and portrait) and submit
 * it to the server. initData fills the form from shared preferences, and the row clicks open
 * bottom dialogs or a date picker that write their choice back into the form's text views.
 * Submitting checks the fields, turns the gender label into a code, and posts a Gson-built
 * request; on success the same preference keys are overwritten and the screen closes. Choosing a
 * portrait launches the gallery or camera, then hands the image to CutActivity and finishes this
 * screen.
 */
package pc.nuoyi.com.propertycommunity.newactivity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.Calendar;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.config.HttpConfig;
import pc.nuoyi.com.propertycommunity.base.BaseApplication;
import pc.nuoyi.com.propertycommunity.bean.DataBean;
import pc.nuoyi.com.propertycommunity.entity.ClientDevice;
import pc.nuoyi.com.propertycommunity.entity.ReuestObject;
import pc.nuoyi.com.propertycommunity.newbase.BaseActivity;
import pc.nuoyi.com.propertycommunity.utils.CommonUtils;
import pc.nuoyi.com.propertycommunity.utils.DialogUtils;
import pc.nuoyi.com.propertycommunity.utils.MyDialogFragment;
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;

public class CompileActivity extends BaseActivity {
    /**
     * Last intent built to open CutActivity, reused by both branches of onActivityResult.
     */
    private Intent intent;
    private Uri path;
    /**
     * Portrait URL read from preferences in initData; it is shown only when it is not blank.
     */
    private String photoaddress;
    private String proprietorid;
    private String nickname;
    private String gender;
    private String age = "19";
    /**
     * Gender code ("1", "2" or "3") set in saveInformation, then sent and saved under the "gender"
     * preference key.
     */
    private String ageSign;
    private String userage;
    private String housenumber;

    // 请求码
    // 打开图库
    private final int CHOOSE_FROM_ALBUM = 1;
    // 打开照相机
    private final int CHOOSE_FROM_CAMERA = 2;
    // 裁剪图片
    private final int CHOOSE_FROM_CROP = 3;
    /**
     * Initial date handed to the DatePickerDialog in showChangeBirthday.
     */
    private int year, month, day;

    /**
     * Progress dialog shown from submit until the request ends. Back handling dismisses it only
     * when its Dialog exists and is showing.
     */
    private MyDialogFragment myDialogFragment;

    EditText edt_name;
    EditText edt_number;
    ImageView img_portrait;
    TextView tv_gender;
    TextView tv_age;
    TextView tv_man;
    TextView tv_women;
    TextView tv_secrecy;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_personal_information);
        BaseApplication.getInstance().addActivity(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The EditText and ImageView ids belong to the shared profile layout, so the field names
        // do not match the ids.
        edt_name=(EditText) findViewById(R.id.tv_name);
        edt_number=(EditText) findViewById(R.id.tv_building_number);
        img_portrait=(ImageView) findViewById(R.id.mime_img_05);
        tv_gender=(TextView) findViewById(R.id.tv_gender);
        tv_age=(TextView) findViewById(R.id.tv_age);
        findViewById(R.id.rl_gender).setOnClickListener(this);
        findViewById(R.id.rl_age).setOnClickListener(this);
        findViewById(R.id.rl_head_portrait).setOnClickListener(this);
        findViewById(R.id.act_personal_rel_back).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Created once here. onClick shows it before each request, and the response handlers
        // dismiss it.
        myDialogFragment = new MyDialogFragment();
        photoaddress=PreferencesUtils.getSharePreStr(this, "photoaddress");
        proprietorid=PreferencesUtils.getSharePreStr(this, "proprietorid");
        nickname=PreferencesUtils.getSharePreStr(this, "nickname");
        userage=PreferencesUtils.getSharePreStr(this, "age");
        gender=PreferencesUtils.getSharePreStr(this, "gender");
        housenumber=PreferencesUtils.getSharePreStr(this, "housenumber");
        // The form is prefilled only when a nickname is saved; otherwise all fields stay at their
        // layout defaults.
        if(StringUtils.isNotBlank(nickname)){
            edt_name.setText(""+nickname);
            edt_number.setText(""+housenumber);
            tv_age.setText(""+userage);
            // Reverses the mapping in saveInformation: "1" is male, "2" is female, and any other
            // stored value shows the secrecy label.
            if(gender.equals("1")){
                tv_gender.setText("男");
            }else if(gender.equals("2")){
                tv_gender.setText("女");
            }else {
                tv_gender.setText("保密");
            }
        }
        if(StringUtils.isNotBlank(photoaddress)){
            BaseApplication.imageLoader.displayImage(photoaddress, img_portrait,
                    new BaseApplication.AnimateFirstDisplayListener());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_login:
                // Fields are checked in order: name, number, gender, age. Only the first empty one
                // raises a toast, and nothing is sent.
                if(StringUtils.isEmpty(edt_name.getText().toString().trim())){
                    ToastUtils.makeText(this,"请输入您的名字");
                }else if(StringUtils.isEmpty(edt_number.getText().toString().trim())){
                    ToastUtils.makeText(this,"请输入您的楼号");
                }else if(StringUtils.isEmpty(tv_gender.getText().toString().trim())){
                    ToastUtils.makeText(this,"请请选择您的性别");
                }else if(StringUtils.isEmpty(tv_age.getText().toString().trim())){
                    ToastUtils.makeText(this,"请请选择您的年龄");
                }else {
                    // The progress dialog is shown before the request starts, so each exit path of
                    // the response handler must dismiss it.
                    myDialogFragment.show(getSupportFragmentManager(), "dialog");
                    saveInformation(edt_name.getText().toString().trim(),
                            edt_number.getText().toString().trim(),
                            tv_gender.getText().toString().trim(),
                            tv_age.getText().toString().trim());
                }
                break;
            case R.id.act_personal_rel_back:
                // The progress dialog is closed before finishing, so it does not outlive the
                // activity.
                if (myDialogFragment!=null&&myDialogFragment.getDialog()!=null&&myDialogFragment.getDialog().isShowing()) {
                    myDialogFragment.dismiss();
                }
                finish();
                break;
            case R.id.rl_head_portrait:
                portraitPopwin();
                break;
            case R.id.rl_gender:
                genderPopwin();
                break;
            case R.id.rl_age:
                showChangeBirthday();
                break;
        }
    }

    /**
     * Takes the trimmed form values. The age sent is the number shown in tv_age, not the birthday
     * text in the age field. The gender label must exactly match one of the three literals. If no
     * label matches, ageSign keeps its previous value, which is null on the first call.
     */
    private void saveInformation(final String name, final String number, String gender, final String age) {
        if(gender.equals("男"))
            ageSign="1";
        else if(gender.equals("女"))
            ageSign="2";
        else if(gender.equals("保密"))
            ageSign="3";
        RequestParams params = new RequestParams();
        ReuestObject reuestObject = new ReuestObject();
        ClientDevice clientDevice = new ClientDevice();
        // The profile fields go into a DataBean nested inside ReuestObject, together with a fresh
        // ClientDevice, the stored proprietorid and the device IP.
        DataBean dataBean = new DataBean();
        dataBean.nickname = name;
        dataBean.housenumber = number;
        dataBean.gender = ageSign;
        dataBean.age = age;
        reuestObject.setData(dataBean);
        reuestObject.setClientDevice(clientDevice);
        reuestObject.setProprietorid(PreferencesUtils.getSharePreStr(this, "proprietorid"));
        reuestObject.setUserPhone("");
        reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(this));
        // The whole request object is turned into a Gson JSON tree and sent as the single "data"
        // form parameter.
        params.put("data", new Gson().toJsonTree(reuestObject));
        AsyncHttpClient asynHttpClient = new AsyncHttpClient();
        asynHttpClient.post(HttpConfig.SERVICE + HttpConfig.IMPROVE_PERSONAL_INFORMATION, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // The body is decoded as UTF-8 and parsed as JSON. A missing "errorCode" key
                    // throws JSONException, which the catch below only logs.
                    String result = new String(bytes, "UTF-8");
                    JSONObject object = new JSONObject(result);
                    if (object.getString("errorCode").equals(HttpConfig.RESUlTCODE_SUCCESS)) {
                        // Only a success code updates preferences, so initData shows the new
                        // values the next time this screen opens.
                        PreferencesUtils.putSharePre(CompileActivity.this, "nickname", name);
                        PreferencesUtils.putSharePre(CompileActivity.this,"housenumber",number);
                        PreferencesUtils.putSharePre(CompileActivity.this, "gender", ageSign);
                        PreferencesUtils.putSharePre(CompileActivity.this, "age", age);
                        // The success dialog is skipped when the activity is already finishing, so
                        // no dialog is attached to a closing window.
                        if (!isFinishing())
                            showDialogSaveSuccess();
                        // Finishing is delayed by 1000 ms so the success dialog stays visible for
                        // that second before the screen closes.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    } else {
                        ToastUtils.makeText(CompileActivity.this, "服务器连接异常，请稍后连接..");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after success, error code and parse failure alike, so the progress dialog
                // never stays up after a response arrives.
                if (!isFinishing())
                    myDialogFragment.dismiss();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
               // A network or HTTP failure also closes the progress dialog, then shows the
               // connection error string.
               if (!isFinishing())
                   myDialogFragment.dismiss();
                showToast(R.string.connect_error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super runs first and finishes the activity; the progress dialog is dismissed afterwards
        // if it is still showing.
        super.onBackPressed();
        if (myDialogFragment!=null&&myDialogFragment.getDialog()!=null&&myDialogFragment.getDialog().isShowing()) {
            myDialogFragment.dismiss();
        }
    }

    /**
     * Shows a small confirmation dialog whose width is 0.4 of screenW. Tapping its text closes it;
     * otherwise the delayed finish closes it.
     */
    private void showDialogSaveSuccess() {
        View view  = View.inflate(this, R.layout.dialog_compile_save, null);
        final Dialog dialog = DialogUtils.getDialog_(this,view,screenW*0.4);
        TextView dialog_content = (TextView)view.findViewById(R.id.dialog_compile_save_tv_content);
        dialog_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * 头像选择
     */
    private void portraitPopwin() {
        // Builds a bottom dialog with camera, album and cancel options. Each option dismisses the
        // dialog once it has acted.
        View view = View.inflate(this, R.layout.popwin_portrait, null);
        final Dialog dialog = DialogUtils.getDialogBottom(this, view);
        // 点击空白处关闭
        view.findViewById(R.id.popwin_portrait_rel_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 拍照
        view.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (intentCamera.resolveActivity(getPackageManager()) != null) {
                    // The camera writes the photo to a fixed file in the public Downloads folder.
                    // onActivityResult rebuilds the same path to read it back, so both places must
                    // change together.
                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.
                            getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(),
                            "my_photo.jpg")));
                    startActivityForResult(intentCamera, CHOOSE_FROM_CAMERA);
                    dialog.dismiss();
                }
            }
        });
        // 相册
        view.findViewById(R.id.tv_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 图库
                Intent intentPick = new Intent(Intent.ACTION_PICK, null);
                // Restricts the gallery pick to image MIME types from external media storage.
                intentPick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intentPick, CHOOSE_FROM_ALBUM);
                dialog.dismiss();
            }
        });
        // 取消
        view.findViewById(R.id.popwin_btn_portrait_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 性别选择
     */
    private void genderPopwin() {
        // The text of the chosen option is copied into tv_gender. saveInformation later compares
        // it with exact literals, so the layout's option labels must match them.
        View view = View.inflate(this, R.layout.popwin_report, null);
        tv_man=(TextView) view.findViewById(R.id.tv_man);
        tv_women=(TextView) view.findViewById(R.id.tv_women);
        tv_secrecy=(TextView) view.findViewById(R.id.tv_secrecy);
        final Dialog dialog = DialogUtils.getDialogBottom(this, view);
        // 保密
        view.findViewById(R.id.tv_secrecy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the secrecy label is trimmed before it is copied; the male and female
                // labels are copied as they are.
                tv_gender.setText(tv_secrecy.getText().toString().trim());
                dialog.dismiss();
            }
        });
        // 男性
        view.findViewById(R.id.tv_man).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_gender.setText(tv_man.getText().toString());
                dialog.dismiss();
            }
        });
        // 点击空白处关闭
        view.findViewById(R.id.popwin_report_rel_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //女性
        view.findViewById(R.id.tv_women).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_gender.setText(tv_women.getText().toString());
                dialog.dismiss();
            }
        });
        // 取消
        view.findViewById(R.id.popwin_btn_report_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 选择生日，按年份计算年龄
     */
    private void showChangeBirthday() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar cal = Calendar.getInstance();
                int y = cal.get(Calendar.YEAR);
                tv_age.setText(""+(y-year));
                // monthOfYear is zero-based, hence the +1: for example, monthOfYear 0 with
                // dayOfMonth 5 becomes month 1, day 5.
                age=year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            }
        }, year, month, day);
        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH);
        int d = cal.get(Calendar.DAY_OF_MONTH);

        String newYear = String.valueOf(y);
        // Calendar.MONTH is also zero-based, so the +1 gives the calendar month used in the
        // max-date string.
        String newMonth = String.valueOf(m+1);
        String newDay = String.valueOf(d);

        // Today's date is written without zero padding, for example month 3 rather than 03.
        String currentTime = newYear+"-"+newMonth+"-"+newDay;
        DatePicker datePicker = datePickerDialog.getDatePicker();
        // The picker is bounded from a fixed start date up to today. If either string fails to
        // parse, the exception is only logged and that bound and any later one are not set.
        try {
            datePicker.setMinDate(CommonUtils.transferStringDateToLong("yyyy-MM-dd", "1960-01-01"));
            datePicker.setMaxDate(CommonUtils.transferStringDateToLong("yyyy-MM-dd", currentTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        datePickerDialog.setCanceledOnTouchOutside(true);
        datePickerDialog.setTitle("选择生日");
        datePickerDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File temp = null;
        switch (requestCode) {
            // 圖庫
            case CHOOSE_FROM_ALBUM :
                // 未選取照片
                if (data == null)
                    return;
                path = data.getData();
                intent = new Intent(CompileActivity.this,CutActivity.class);
                // The gallery branch passes the picked content Uri as a string with state 1. The
                // camera branch passes the File object itself with state 2, so CutActivity tells
                // the two apart by "state".
                intent.putExtra("url", path.toString());
                intent.putExtra("state",1);
                startActivity(intent);
                finish();
                break;
            // 相機
            case CHOOSE_FROM_CAMERA :
                // The camera branch checks RESULT_OK because its data intent carries nothing; the
                // image exists only in the fixed output file.
                if (resultCode == RESULT_OK) {
                    temp = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), "my_photo.jpg");
                    intent = new Intent(CompileActivity.this,CutActivity.class);
                    intent.putExtra("url",temp);
                    intent.putExtra("state",2);
                    startActivity(intent);
                    finish();
                }
                return;
        }
    }

}
