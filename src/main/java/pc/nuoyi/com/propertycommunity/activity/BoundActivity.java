/*
 * Binds a phone number with a verification code. The user enters a phone, taps the code link to
 * request a code and start a 60-second countdown, then submits the phone and the code. The fields
 * time, count and result are shared by the UI thread and the countdown thread that showTime
 * starts. count blocks a second request while a countdown runs, and the thread resets result and
 * time when its loop ends. sendVerificationCode and enterCell both wrap device details, the phone
 * and the IP in a ReuestObject, serialized into a RequestParams "data" entry.
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.base.BaseActivity;
import pc.nuoyi.com.propertycommunity.entity.ClientDevice;
import pc.nuoyi.com.propertycommunity.entity.ReuestObject;
import pc.nuoyi.com.propertycommunity.entity.SecurityCode;
import pc.nuoyi.com.propertycommunity.utils.CommonUtils;
import pc.nuoyi.com.propertycommunity.utils.DialogUtil;
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;
import pc.nuoyi.com.propertycommunity.utils.StringUtils;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;

/**
 * 功能：绑定手机界面
 */
public class BoundActivity extends BaseActivity implements View.OnClickListener{
    private Button                btn_login;
    private ImageView             btn_left;
    private TextView              txt_title;
    private EditText              et_bound_phone;//绑定的电话
    private EditText              et_verification_code;//验证码
    private TextView              get_verification;//获取验证码
    /**
     * Seconds left in the countdown; the countdown thread lowers it once per second and sets it
     * back to 60 when the loop ends.
     */
    private int time = 60;
    /**
     * 0 while no countdown runs, 1 from the moment a code is requested; the countdown thread sets
     * it back to 0 near the end.
     */
    private int count = 0;
    /**
     * Keeps the countdown loop running; the thread clears it to stop and sets it again after the
     * loop.
     */
    private boolean result = true;

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_bound_phone);
        btn_login   =(Button) this.findViewById(R.id.btn_login);
        btn_left    =(ImageView) this.findViewById(R.id.btn_left);
        txt_title   =(TextView) this.findViewById(R.id.txt_title);
        et_bound_phone =(EditText) this.findViewById(R.id.et_bound_phone);//绑定的电话
        get_verification =(TextView) this.findViewById(R.id.get_verification);//获取验证码
        et_verification_code =(EditText) this.findViewById(R.id.et_verification_code);//验证码
        btn_left.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        get_verification.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }
    /**
     * 初始化ActionBar
     */
    @Override
    protected void initActionBar() {
        btn_left.setImageResource(R.drawable.bac_color_bai);
        txt_title.setText(R.string.bound_phone);
        btn_login.setText(R.string.bound);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, the back button included.
        String boundPhone = et_bound_phone.getText().toString();
        String verificationCode = et_verification_code.getText().toString();
        switch (v.getId()){
            case R.id.btn_login://绑定
                checkCode(boundPhone,verificationCode);
                break;
            case R.id.get_verification://获取验证码
                if (TextUtils.isEmpty(boundPhone)){
                    ToastUtils.showText(this,R.string.phone_can_not_null,1000);
                }else{
                    // isMobileNum returns nothing; it only shows a toast when the format check
                    // fails.
                    isMobileNum(boundPhone);
                    // A second tap during a countdown finds count at 1 and does nothing, so only
                    // one countdown thread runs at a time.
                    if (count == 0){
                        count ++;
                        showTime();
                        sendVerificationCode();
                    }
                }


                break;
            case R.id.btn_left://返回到主界面
                this.finish();
                break;

        }
    }
    /**
     * 发送验证码
     */
    public void sendVerificationCode(){
        // The phone is read again from the field rather than passed in.
        String mobile = et_bound_phone.getText().toString();
        RequestParams params = new RequestParams();
        try {
            ReuestObject reuestObject = new ReuestObject();
            ClientDevice clientDevice = new ClientDevice();
            clientDevice.setApi(PhoneInfoUtils.getApi(CommonUtils.getContext()));//设备名称
            clientDevice.setOsVersion(PhoneInfoUtils.getEdition(CommonUtils.getContext()));//版本号
            clientDevice.setResolution(PhoneInfoUtils.getWindow(CommonUtils.getContext()));//分辨率
            reuestObject.setClientDevice(clientDevice);
            // The phone travels as userPhone, and no data object is set, unlike enterCell.
            reuestObject.setUserPhone(mobile);
            reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(CommonUtils.getContext()));
            reuestObject.setProprietorid("");
            params.put("data", new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(reuestObject)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 绑定必须项检查
     */
    public void checkCode(String telephone,String verificationCode){
        // Checks run in order (empty phone, empty code, then phone format), and each failure shows
        // one toast.
        if (TextUtils.isEmpty(telephone)){
            ToastUtils.showText(this,R.string.phone_can_not_null,1000);
        }else if (TextUtils.isEmpty(verificationCode)){
            ToastUtils.showText(this,R.string.code_can_not_null,1000);
        }else{
            isMobileNum(telephone);
            enterCell(telephone, verificationCode);
        }


    }
    //检测手机输入是否正确
    public void isMobileNum(String telNum){
        if (!StringUtils.isTel(telNum)){
            ToastUtils.showText(this,R.string.phone_error,1000);
        }
    }
    /*
     * 显示时间
     */
    public void showTime(){
        // The loop runs off the main thread, so every view change goes through post. Trace: time
        // goes 60 → 59, the thread sleeps 1 s and posts "59s…". When a decrement reaches 1 after
        // about 59 s, it clears count and result and posts the reset.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (result){
                    time--;
                    try {
                        Thread.sleep(1000);
                        get_verification.post(new Runnable() {
                            @Override
                            public void run() {
                                // time is read when the Runnable runs on the UI thread, not when
                                // it was posted.
                                get_verification.setText(time+"s后重新获取");
                                get_verification.setClickable(false);
                            }
                        });
                        // The tick Runnable for this pass is already queued, and posts run in
                        // order, so the reset text posted below replaces it.
                        if (time <= 1){
                            count = 0;
                            result = false;
                            get_verification.post(new Runnable() {
                                @Override
                                public void run() {
                                    get_verification.setText("获取验证码");
                                    get_verification.setClickable(true);
                                }
                            });
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // These are restored after the loop so that the next showTime starts from 60 with
                // the loop enabled.
                result = true;//重置
                time = 60;
            }
        }).start();
    }

    /**
     * 业主进入小区、
     */
    public void enterCell(String telephone,String verificationCode) {
        DialogUtil.showProgressDialog(this);
        RequestParams params = new RequestParams();
        try {
            ReuestObject reuestObject = new ReuestObject();
            ClientDevice clientDevice = new ClientDevice();
            clientDevice.setApi(PhoneInfoUtils.getApi(CommonUtils.getContext()));//设备名称
            clientDevice.setOsVersion(PhoneInfoUtils.getEdition(CommonUtils.getContext()));//版本号
            clientDevice.setResolution(PhoneInfoUtils.getWindow(CommonUtils.getContext()));//分辨率
            reuestObject.setClientDevice(clientDevice);
            // The code goes into a SecurityCode as data, and the phone it was sent to travels as
            // userPhone.
            SecurityCode securityCode = new SecurityCode();
            securityCode.setSecurityCode(verificationCode);
            reuestObject.setData(securityCode);
            reuestObject.setUserPhone(telephone);
            reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(CommonUtils.getContext()));
            params.put("data", new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(reuestObject)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
