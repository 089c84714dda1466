/*
 * Second step of changing the bound phone number: it shows the number saved by UpdatePhoneActivity
 * under "updatephone", takes the received code and submits both to the server. On success the new
 * number replaces "userphone" in preferences and the user is sent to SettingActivity. A background
 * countdown thread, started on entry and again on each resend, keeps the resend label disabled
 * until it ends. That thread shares the volatile fields result, time and count with the click
 * handlers and with onDestroy. count gates resends, so a new request and countdown start only
 * after the previous countdown has set it back to zero.
 */
package pc.nuoyi.com.propertycommunity.newactivity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.config.HttpConfig;
import pc.nuoyi.com.propertycommunity.bean.DataBean;
import pc.nuoyi.com.propertycommunity.entity.ClientDevice;
import pc.nuoyi.com.propertycommunity.entity.ReuestObject;
import pc.nuoyi.com.propertycommunity.newbase.BaseActivity;
import pc.nuoyi.com.propertycommunity.utils.LogUtils;
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;

/**
 * 更换绑定手机号的验证码
 */
public class UpdatePhoneCodeActivity extends BaseActivity{
    private EditText get_verification_code;//验证码
    private TextView tv_number,tv_code;
    /**
     * Loop flag for the countdown thread; it is cleared when the countdown ends or the activity is
     * destroyed, and the thread sets it back to true once its loop exits.
     */
    private volatile boolean result = true;// 控制倒计时循环
    /**
     * Seconds left, decremented before each one-second sleep, so a run starting at 60 first shows
     * 59s; the thread restores 60 after its loop ends.
     */
    private volatile int time = 60;// 设置验证码的时间间隔
    /**
     * Non-zero while a countdown runs: showTime raises it and the thread sets it back to zero at
     * the end, which is what restartSendCode checks.
     */
    private volatile int count = 0;
    /**
     * The new number, read from preferences once in initData and reused for both submit and
     * resend.
     */
    private String mPhone;
    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_update_phone_code);
    }

    @Override
    protected void initViews() {
        super.initViews();
        get_verification_code = (EditText) findViewById(R.id.get_verification_code);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_code = (TextView) findViewById(R.id.get_verification);
        findViewById(R.id.act_updatephone_btn_submit).setOnClickListener(this);
        findViewById(R.id.act_updatephone_rel_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The first code was already requested by the previous screen, so only the countdown
        // starts here, with no network call.
        showTime();
        mPhone = PreferencesUtils.getSharePreStr(this,"updatephone");
        tv_number.setText(mPhone);
    }

    @Override
    protected void addListener() {
        super.addListener();
        // The resend label is wired here rather than in initViews, and the countdown thread also
        // makes it unclickable while it runs.
        tv_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.get_verification:
                restartSendCode();
                break;
            case R.id.act_updatephone_rel_back:
                finish();
                break;
            case R.id.act_updatephone_btn_submit:
                updatephonesubmit();
                break;
        }

    }

    //更改新的手机号码
    private void updatephonesubmit() {
        // A blank code is rejected locally with a toast.
        if(StringUtils.isNotBlank(get_verification_code.getText().toString().trim())){
            //网络请求
            RequestParams params = new RequestParams();
            ReuestObject reuestObject = new ReuestObject();
            ClientDevice clientDevice = new ClientDevice();
            DataBean dataBean = new DataBean();
            dataBean.phone = mPhone;
            dataBean.securityCode = get_verification_code.getText().toString().trim();
            reuestObject.setClientDevice(clientDevice);
            reuestObject.setData(dataBean);
            reuestObject.setProprietorid(PreferencesUtils.getSharePreStr(this, "proprietorid"));
            reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(this));
            // Same envelope as the send-code request, but data carries both phone and
            // securityCode, and userPhone is not set.
            params.put("data", new Gson().toJsonTree(reuestObject));

            AsyncHttpClient mClient = new AsyncHttpClient();
            mClient.post(HttpConfig.SERVICE + HttpConfig.VERIFICATION_NEW_NUMBER, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String result = new String(responseBody, "UTF-8");
                        LogUtils.d("TAG","更改新的手机返回数据："+result);
                        JSONObject json = new JSONObject(result);
                        // Two checks must both pass: errorCode must match the success constant,
                        // then data.codeStatus must be "1".
                        if(json.getString("errorCode").equals(HttpConfig.RESUlTCODE_SUCCESS)){
                            JSONObject data = json.getJSONObject("data");
                            // Any other codeStatus is reported to the user as the number already
                            // being registered.
                            if(data.getString("codeStatus").equals("1")){
                                // The stored user phone is overwritten with the new number only
                                // after the change is confirmed.
                                PreferencesUtils.putSharePre(UpdatePhoneCodeActivity.this,"userphone",mPhone);
                                startActivity(new Intent(UpdatePhoneCodeActivity.this,SettingActivity.class));
                                finish();
                            }else{
                                ToastUtils.makeText(UpdatePhoneCodeActivity.this,"该手机号已注册！");
                            }
                        }else{
                            ToastUtils.makeText(UpdatePhoneCodeActivity.this,"服务器连接异常，请稍后连接");
                        }

                    } catch (UnsupportedEncodingException e) {
                        // Malformed bodies, or a success reply without data or codeStatus, end
                        // here and are only logged.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    showToast(R.string.connect_error);
                }
            });
        }else{
            ToastUtils.makeText(this,"请输入您收到的验证码！");
        }
    }

    //重新发送验证码
    private void restartSendCode() {
        // Example: right after entering, initData has set count to 1, so taps are ignored until
        // the thread resets it about 59 seconds later.
        if (count != 0) return;// 倒计时未结束
        // The countdown starts before the request is sent, so it runs even if the request later
        // fails.
        showTime();
        //网络请求
        RequestParams params = new RequestParams();
        ReuestObject reuestObject = new ReuestObject();
        ClientDevice clientDevice = new ClientDevice();
        DataBean dataBean = new DataBean();
        dataBean.phone = mPhone;
        reuestObject.setClientDevice(clientDevice);
        reuestObject.setData(dataBean);
        reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(this));
        reuestObject.setUserPhone("");
        reuestObject.setProprietorid(PreferencesUtils.getSharePreStr(this, "proprietorid"));
        params.put("data", new Gson().toJsonTree(reuestObject));

        AsyncHttpClient asynHttpClient = new AsyncHttpClient();
        // Reuses the first screen's send-code endpoint with the same number, and a success only
        // shows a confirmation toast.
        asynHttpClient.post(HttpConfig.SERVICE + HttpConfig.VERIFY_CODE_NEW_PHONE_NUMBER, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String result = new String(responseBody, "UTF-8");
                    LogUtils.d("TAG","获取新手机的验证码："+result);
                    JSONObject json = new JSONObject(result);
                    if(json.getString("errorCode").equals(HttpConfig.RESUlTCODE_SUCCESS)){
                        ToastUtils.makeText(UpdatePhoneCodeActivity.this,"验证码发送成功");
                    }else{
                        ToastUtils.makeText(UpdatePhoneCodeActivity.this,"服务器连接异常，请稍后连接");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showToast(R.string.connect_error);
            }
        });
    }
    /**
     * Each call raises count and starts a new thread; restartSendCode calls it only when count is
     * zero, and the thread ends once time reaches 1 or the activity is destroyed.
     */
    public void showTime() {
        count++;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (result) {
                    // Trace from 60: the label shows 59s, 58s and so on down to 1s, and in that
                    // last pass it is reset, so the wait lasts about 59 seconds.
                    time--;
                    try {
                        Thread.sleep(1000);
                        // UI updates are posted to the label's queue because this runs on a
                        // background thread; the reset posted below queues after this update, so
                        // the reset text is shown last.
                        tv_code.post(new Runnable() {
                            @Override
                            public void run() {
                                tv_code.setText(time + "s后重新获取");
                                tv_code.setClickable(false);
                                tv_code.setTextColor(Color.rgb(154, 152, 153));
                            }
                        });
                        // Runs after the 1s text has been posted; clearing count re-enables
                        // resend, and clearing result ends the loop after this pass.
                        if (time <= 1) {
                            count = 0;
                            result = false;
                            tv_code.post(new Runnable() {
                                @Override
                                public void run() {
                                    tv_code.setText("获取验证码");
                                    tv_code.setClickable(true);
                                    tv_code.setTextColor(Color.rgb(125, 215, 193));
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Restores the starting values so the next showTime call counts from 60 again.
                result = true;
                time = 60;
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The running thread reads result only after its current sleep and post, so it stops
        // within about a second.
        result = false;// 离开页面时停止倒计时
    }

}
