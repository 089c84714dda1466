/*
 * First step of changing the bound phone number: it reads a new number, asks the server to send a
 * verification code to it, and on a successful reply opens UpdatePhoneCodeActivity. The number
 * reaches that screen through shared preferences under the key "updatephone", not through the
 * Intent. The next screen therefore depends on this write happening before it starts. The activity
 * overrides BaseActivity's setup hooks and registers itself as the click listener for both
 * buttons.
 */
package pc.nuoyi.com.propertycommunity.newactivity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
 * 更换手机号
 */
public class UpdatePhoneActivity extends BaseActivity{
    /**
     * Holds the new phone number, which is read both when sending and in the success callback.
     */
    EditText et_number_phone;
    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_update_phone);
    }

    @Override
    protected void initViews() {
        super.initViews();
        et_number_phone = (EditText) findViewById(R.id.et_number_phone);
        findViewById(R.id.act_updatephone_btn_next).setOnClickListener(this);
        findViewById(R.id.act_updatephone_rel_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void addListener() {
        super.addListener();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Back only closes the screen, while Next starts the code request, which shows a toast
        // instead if the field is blank.
        switch (v.getId()){
            case R.id.act_updatephone_rel_back:
                finish();
                break;
            case R.id.act_updatephone_btn_next:
                sendCodeNext();
                break;
        }
    }

    //发送新手机的验证码
    private void sendCodeNext() {
        // Blank or whitespace-only input never reaches the network, and trimming means " 123 " is
        // sent as "123".
        if(StringUtils.isNotBlank(et_number_phone.getText().toString().trim())){
            //网络请求
            RequestParams params = new RequestParams();
            ReuestObject reuestObject = new ReuestObject();
            ClientDevice clientDevice = new ClientDevice();
            DataBean dataBean = new DataBean();
            // Only the phone is set on the payload here; securityCode stays unset until the next
            // screen fills it.
            dataBean.phone = et_number_phone.getText().toString().trim();
            reuestObject.setClientDevice(clientDevice);
            reuestObject.setData(dataBean);
            reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(this));
            reuestObject.setUserPhone("");
            reuestObject.setProprietorid(PreferencesUtils.getSharePreStr(this, "proprietorid"));
            // Gson turns the whole request object into a JSON tree, which is sent as the single
            // form field named data.
            params.put("data", new Gson().toJsonTree(reuestObject));

            AsyncHttpClient asynHttpClient = new AsyncHttpClient();
            asynHttpClient.post(HttpConfig.SERVICE + HttpConfig.VERIFY_CODE_NEW_PHONE_NUMBER, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String result = new String(responseBody, "UTF-8");
                        LogUtils.d("TAG","获取新手机的验证码："+result);
                        JSONObject json = new JSONObject(result);
                        // Only an errorCode equal to HttpConfig.RESUlTCODE_SUCCESS advances; any
                        // other code shows a generic server error toast and keeps the user here.
                        if(json.getString("errorCode").equals(HttpConfig.RESUlTCODE_SUCCESS)){
                            // Must be written before the next activity starts, because it reads
                            // "updatephone" in its initData to know which number the code went to.
                            PreferencesUtils.putSharePre(UpdatePhoneActivity.this,"updatephone",et_number_phone.getText().toString().trim());
                            startActivity(new Intent(UpdatePhoneActivity.this,UpdatePhoneCodeActivity.class));
                            // Removes this screen from the back stack once the code screen is
                            // opened.
                            finish();
                        }else{
                            ToastUtils.makeText(UpdatePhoneActivity.this,"服务器连接异常，请稍后连接");
                        }
                    } catch (UnsupportedEncodingException e) {
                        // An undecodable body, or JSON without errorCode, is only printed as a
                        // stack trace and the user gets no message.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Transport errors and HTTP error statuses arrive here rather than in
                    // onSuccess.
                    showToast(R.string.connect_error);
                }
            });
        }else{
            ToastUtils.makeText(this,"请输入您的手机号码！");
        }

    }
}
