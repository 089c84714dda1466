/*
 * Login screen that uses a phone number and an SMS code. onCreate binds the views and sends every
 * click to onClick. A tap on the code label checks the number, then starts the resend countdown in
 * showTime and builds the code request in sendVerificationCode. A tap on the login button passes
 * through checkCode and, if it passes, reaches login. The countdown runs on a background thread
 * that shares time, count and result with the UI thread, and it touches the label only through
 * post. Both request builders put device data, phone and local IP into a ReuestObject and store it
 * as the data entry of a RequestParams.
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.entity.ClientDevice;
import pc.nuoyi.com.propertycommunity.entity.ReuestObject;
import pc.nuoyi.com.propertycommunity.entity.SecurityCode;
import pc.nuoyi.com.propertycommunity.utils.CommonUtils;
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;
import pc.nuoyi.com.propertycommunity.utils.SharedPreUtil;
import pc.nuoyi.com.propertycommunity.utils.StringUtils;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private Button btn_login;
    private LinearLayout ll_wechat;
    private LinearLayout ll_qq;
    private LinearLayout ll_micro;
    private TextView verification_code;  //点击发送验证码
    /**
     * Seconds left in the resend countdown. showTime decrements it before each one-second sleep
     * and sets it back to 60 once its loop ends.
     */
    private int time = 60;
    /**
     * Holds 0 while no countdown runs. onClick raises it to 1 before starting one, and the
     * countdown thread sets it back to 0 on the last tick, so repeated taps during a countdown
     * start nothing new.
     */
    private int count = 0;
    /**
     * Loop condition of the countdown thread. It is set false on the last tick to end the loop,
     * then restored to true so the next countdown can run.
     */
    private boolean result = true;
    private EditText telephone_login;   //手机号
    private EditText et_input_verification_code_login;  //验证码
    private SharedPreUtil sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        btn_login = (Button) findViewById(R.id.btn_login) ;
        ll_wechat = (LinearLayout) findViewById(R.id.ll_wechat);
        ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
        ll_micro = (LinearLayout) findViewById(R.id.ll_micro);
        verification_code = (TextView) findViewById(R.id.verification_code);
        telephone_login = (EditText) findViewById(R.id.telephone_login);
        et_input_verification_code_login = (EditText) findViewById(R.id.et_input_verification_code_login);
        btn_login.setOnClickListener(this);
        ll_wechat.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_micro.setOnClickListener(this);
        verification_code.setOnClickListener(this);
        sp = SharedPreUtil.getInstance();

    }

    @Override
    public void onClick(View v) {
        // The number is read once here for every case. checkCode receives it as an argument, while
        // sendVerificationCode reads the field again on its own.
        String mobile = telephone_login.getText().toString();

        switch (v.getId()) {
            case R.id.btn_login:  //登录
                checkCode(mobile);
                break;
            case R.id.verification_code:  //点击发送验证码校去验
                // An empty or badly formed number stops here, before the countdown starts.
                if(TextUtils.isEmpty(mobile)) {
                    ToastUtils.showText(LoginActivity.this, R.string.phone_can_not_null,1000);
                    return;
                }
                if(!isMobileNum(mobile)) {
                    return;
                }
                // The countdown starts before the request is built. A tap that arrives while the
                // label counts down is dropped here as well as by setClickable(false).
                if(count == 0) {
                    count++;
                    showTime();  //执行点击验证码的动画
                    sendVerificationCode();  //发送验证码
                }

                break;
            case R.id.ll_wechat: //微信登录
                startActivity(new Intent(LoginActivity.this, BoundActivity.class));
                break;
        }
    }

    /**
     * 点击获取验证码显示的时间
     */
    public void showTime() {

        // Example from time = 60: each pass decrements first, so after one second the label shows
        // 59s, then 58s, and so on. On the pass where time becomes 1 the label shows 1s and the
        // check below resets it, which gives about 59 seconds of lockout.
        new Thread(new Runnable() {
            public void run() {
                while (result) {
                    time--;
                    try {
                        Thread.sleep(1000L);
                        // Label changes go through post so they run on the main thread. The text
                        // reads time at the moment the posted task runs.
                        verification_code.post(new Runnable() {
                            public void run() {
                                verification_code
                                        .setText(time + "s后重新获取");
                                verification_code.setClickable(false);
                                verification_code.setTextColor(Color.rgb(154, 152, 153));
                            }
                        });
                        // Last tick: clearing count lets onClick start a new countdown, and
                        // clearing result ends the while loop after this pass.
                        if (time <= 1) {
                            count = 0;
                            result = false;
                            verification_code.post(new Runnable() {
                                public void run() {
                                    verification_code
                                            .setText("获取验证码");
                                    verification_code.setClickable(true);
                                    verification_code.setTextColor(Color.rgb(125, 215, 193));

                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Reset after the loop so the next call counts from 60 again with the loop flag
                // set.
                result = true;
                time = 60;
            }

        }).start();
    }

    /**
     * 发送验证码
     */
    public void sendVerificationCode() {
        // Takes the number from the field as it is now. The ReuestObject is serialized by
        // fastjson, reparsed as an org.json JSONObject and stored under the key data.
        String mobile = telephone_login.getText().toString();
        RequestParams params = new RequestParams();
        try {
            ReuestObject reuestObject = new ReuestObject();
            ClientDevice clientDevice = new ClientDevice();
            clientDevice.setApi(PhoneInfoUtils.getApi(CommonUtils.getContext()));
            clientDevice.setOsVersion(PhoneInfoUtils.getEdition(CommonUtils.getContext()));
            clientDevice.setResolution(PhoneInfoUtils.getWindow(CommonUtils.getContext()));
            reuestObject.setClientDevice(clientDevice);
            reuestObject.setUserPhone(mobile);
            reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(CommonUtils.getContext()));
            reuestObject.setProprietorid("");
            params.put("data",new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(reuestObject)));

        }catch(Exception e){
            // Any failure while collecting device data or converting the JSON is only printed, and
            // params is left without a data entry.
            e.printStackTrace();
        }
    }
    /**
     *验证码的验证
     */
    public void checkCode(String telephone) {
        String verificationCode = et_input_verification_code_login.getText().toString();
        // Checks run in this order: empty number, empty code, then number format. Only the first
        // failure shows a toast (isMobileNum shows its own), and login runs only if all three
        // pass.
        if (TextUtils.isEmpty(telephone)) { //号码为空
            ToastUtils.showText(LoginActivity.this, R.string.phone_can_not_null,1000);
        } else if (TextUtils.isEmpty(verificationCode)) { //验证码为空
            ToastUtils.showText(LoginActivity.this, R.string.code_can_not_null,1000);
        } else if (isMobileNum(telephone)) {
            login(telephone,verificationCode);
        }

    }
    /**
     * 登录
     */
    public void login(String telephone, String verificationCode) {
        // Same request layout as sendVerificationCode, except that a SecurityCode holding the
        // entered code is set as the request's data.
        RequestParams params = new RequestParams();

        try {
            ReuestObject reuestObject = new ReuestObject();
            ClientDevice clientDevice = new ClientDevice();
            clientDevice.setApi(PhoneInfoUtils.getApi(CommonUtils.getContext()));
            clientDevice.setOsVersion(PhoneInfoUtils.getEdition(CommonUtils.getContext()));
            clientDevice.setResolution(PhoneInfoUtils.getWindow(CommonUtils.getContext()));
            reuestObject.setClientDevice(clientDevice);
            SecurityCode securityCode = new SecurityCode();
            securityCode.setSecurityCode(verificationCode);
            reuestObject.setData(securityCode);
            reuestObject.setUserPhone(telephone);
            reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(CommonUtils.getContext()));
            params.put("data",new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(reuestObject)));

        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 登录，注册时输入框的非空校验
     * @param value 需要校验的字段
     * @param type 校验的类型
     */
    public void textIsCorrect(String value, String type) {
        // Only the type strings telephone and verificationCode are handled. Any other type, or any
        // non-empty value, shows nothing.
        switch (type) {
            case "telephone":
                if(TextUtils.isEmpty(value)) {
                    ToastUtils.showText(LoginActivity.this, R.string.phone_can_not_null,1000);
                }
                break;
            case "verificationCode":
                if(TextUtils.isEmpty(value)) {
                    ToastUtils.showText(LoginActivity.this, R.string.code_can_not_null,1000);
                }
                break;
            default:break;
        }
    }
    /*
   *验证手机格式
   */
    public boolean isMobileNum(String telNum) {
        // StringUtils.isTel decides the format. On false the phone_error toast is shown here, so
        // callers only need to stop.
        if(!StringUtils.isTel(telNum)) {
            ToastUtils.showText(this, R.string.phone_error,1000);
            return false;
        }
        return true;
    }
    public boolean checkSendVerificationCode() {
        return false;
    }
}
