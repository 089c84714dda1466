/*
 * Second step of changing the account phone number. It shows the number passed in the "phone"
 * extra and runs a resend countdown on a worker thread. It also builds the JSON request parameters
 * for resending a verification code and for submitting the entered code. initData must run before
 * initActionBar, since the latter displays mPhone. The countdown shares time, count and result
 * between the worker thread and the click handler, and both request methods wrap the same device
 * and IP details in a ReuestObject.
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;

/**
 * 修改手机号验证码
 */

public class UpdatePhoneActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btn_left;
    private TextView txt_title;
    private Button btn_login;
    private TextView verification_code;
    private TextView get_verification;
    private TextView tv_number;
    private String mPhone;
    /**
     * Countdown value; it starts at 62 and is decremented before the first display, so the label
     * begins at 61s. It is reset to 62 when a run ends.
     */
    private int time = 62;
    /**
     * 0 when idle, 1 while a countdown runs.
     */
    private int count = 0;
    /**
     * Loop flag for the countdown thread; it is cleared on the last tick and set true again after
     * the loop so the next run can start.
     */
    private boolean result = true;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_update_phone_code);
        btn_left = (ImageView) findViewById(R.id.btn_left);
        txt_title = (TextView) findViewById(R.id.txt_title);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_number = (TextView) findViewById(R.id.tv_number);
        verification_code = (TextView) findViewById(R.id.get_verification_code);
        get_verification = (TextView) findViewById(R.id.get_verification);
        btn_left.setOnClickListener(this);
        get_verification.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The launching intent must carry extras with a "phone" string; with no extras at all,
        // getExtras() returns null and this line throws.
        mPhone = intent.getExtras().getString("phone");
    }

    @Override
    protected void initActionBar() {
        btn_left.setImageResource(R.drawable.bacb_title);
        txt_title.setText(R.string.update_phones);
        btn_login.setText(R.string.complete);
        tv_number.setText(mPhone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_verification: //重新获取验证码
                // The countdown and the code request both start on the same tap. count is set back
                // to 0 only by the countdown thread when it ends, so taps during it do nothing.
                if (count == 0) {
                    count++;
                    showTime();
                    sendVerificationCode();
                }
                break;
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_login: //完成 修改手机号
                // Reads the code text from the view bound to get_verification_code.
                String code = verification_code.getText().toString();
                // An empty code only shows a toast; otherwise updatePhone gets the phone shown on
                // screen together with the code.
                if (TextUtils.isEmpty(code)){
                    ToastUtils.showText(UpdatePhoneActivity.this, R.string.code_can_not_null, 1000);
                }else {
                    updatePhone(mPhone,code);
                }
            default:
                break;
        }
    }

    /**
     * Runs the countdown on a new thread. Each pass subtracts 1 from time, sleeps one second, then
     * posts the label update to the UI thread, because views may only be touched there. Starting
     * from 62, the labels read 61s down to 1s over about 61 seconds. On the pass where time
     * reaches 1, it clears count and result and posts a restore of the original text, colour and
     * clickability, which the UI queue runs after the 1s update.
     */
    public void showTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (result) {
                    time = time - 1;
                    try {
                        Thread.sleep(1000);
                        verification_code.post(new Runnable() {
                            @Override
                            public void run() {
                                get_verification.setText(time+"s后重新获取");
                                // Greys out the resend label and blocks taps on it while counting.
                                get_verification.setClickable(false);
                                get_verification.setTextColor(Color.rgb(154,152,153));
                            }
                        });
                        if (time <= 1) {
                            count = 0;
                            result = false;
                            verification_code.post(new Runnable() {
                                @Override
                                public void run() {
                                    get_verification.setText("获取验证码");
                                    get_verification.setClickable(true);
                                    get_verification.setTextColor(Color.rgb(125,215,193));
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        // An interrupt only prints the trace; the loop continues because result is
                        // still true.
                        e.printStackTrace();
                    }
                }
                // Restores the starting state after the loop so a later tap runs a full countdown
                // again.
                result = true;
                time = 62;
            }
        }).start();
    }
    /**
     * 重新获取验证码
     */
    public void sendVerificationCode() {
        // Packs device details from PhoneInfoUtils (getApi, getEdition, getWindow), an empty user
        // phone, the fixed proprietorid "2", the local IP and a SecurityCode carrying only the
        // phone into a ReuestObject. Any exception while building it is printed and swallowed,
        // leaving params without "data".
        RequestParams params = new RequestParams();
        try {
            ReuestObject reuestObject = new ReuestObject();
            ClientDevice clientDevice = new ClientDevice();
            clientDevice.setApi(PhoneInfoUtils.getApi(CommonUtils.getContext()));
            clientDevice.setOsVersion(PhoneInfoUtils.getEdition(CommonUtils.getContext()));
            clientDevice.setResolution(PhoneInfoUtils.getWindow(CommonUtils.getContext()));
            reuestObject.setClientDevice(clientDevice);
            reuestObject.setUserPhone("");
            SecurityCode securityCode = new SecurityCode();
            securityCode.setPhone(mPhone);
            reuestObject.setData(securityCode);
            reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(CommonUtils.getContext()));
            reuestObject.setProprietorid("2");
            // fastjson serialises the object to a JSON string, which org.json parses back into a
            // JSONObject so it can be stored under "data".
            params.put("data", new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(reuestObject)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 修改手机号
     */
    public void updatePhone(String phone, String code) {
        // Builds the same payload as sendVerificationCode, except that the SecurityCode also
        // carries the entered code alongside the phone passed in.
        RequestParams params = new RequestParams();
        try {
            ReuestObject reuestObject = new ReuestObject();
            ClientDevice clientDevice = new ClientDevice();
            clientDevice.setApi(PhoneInfoUtils.getApi(CommonUtils.getContext()));
            clientDevice.setOsVersion(PhoneInfoUtils.getEdition(CommonUtils.getContext()));
            clientDevice.setResolution(PhoneInfoUtils.getWindow(CommonUtils.getContext()));
            reuestObject.setClientDevice(clientDevice);
            SecurityCode securityCode = new SecurityCode();
            securityCode.setSecurityCode(code);
            securityCode.setPhone(phone);
            reuestObject.setData(securityCode);
            reuestObject.setUserPhone("");
            reuestObject.setProprietorid("2");
            reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(CommonUtils.getContext()));
            params.put("data", new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(reuestObject)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
