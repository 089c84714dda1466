/*
 * Collects a community-registration form (community name, property company, full name, phone and
 * house number) and submits it. checkDataFill checks the fields in order and stops at the first
 * problem with a single toast, so only a complete form with a valid phone reaches dataFill.
 * dataFill wraps the form, device details, the logged-in user's phone and the local IP in a
 * ReuestObject and posts it. On success it shows a pending-review toast and closes the screen; on
 * a server error code it shows the server's errorMessage.
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.base.BaseActivity;
import pc.nuoyi.com.propertycommunity.base.BaseApplication;
import pc.nuoyi.com.propertycommunity.config.HttpConfig;
import pc.nuoyi.com.propertycommunity.entity.ClientDevice;
import pc.nuoyi.com.propertycommunity.entity.DataFill;
import pc.nuoyi.com.propertycommunity.entity.ReuestObject;
import pc.nuoyi.com.propertycommunity.entity.UserInfo;
import pc.nuoyi.com.propertycommunity.utils.CommonUtils;
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;
import pc.nuoyi.com.propertycommunity.utils.StringUtils;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;

/**
 * 功能：资料填写界面
 */
public class DatafillActivity extends BaseActivity implements View.OnClickListener{
    private ImageView btn_left;
    private TextView txt_title;
    private Button   btn_login;//完成
    private EditText et_quarters_name;//小区名称
    private EditText et_company_name;//公司名称
    private EditText et_full_name;//全名
    private EditText et_phone;//电话
    private EditText et_floor;//楼层

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_data_fill);
        btn_left            = (ImageView) this.findViewById(R.id.btn_left);
        txt_title           = (TextView) this.findViewById(R.id.txt_title);
        btn_login           = (Button) this.findViewById(R.id.btn_login);
        et_quarters_name    = (EditText) this.findViewById(R.id.et_quarters_name);
        et_company_name     = (EditText) this.findViewById(R.id.et_company_name);
        et_full_name        = (EditText) this.findViewById(R.id.et_full_name);
        et_phone            = (EditText) this.findViewById(R.id.et_phone);
        et_floor            = (EditText) this.findViewById(R.id.et_floor);

        btn_left.setOnClickListener(this);
        btn_login.setOnClickListener(this);//完成
    }

    @Override
    protected void initData() {

    }
    /**
     * 初始化ActionBar
     */
    @Override
    protected void initActionBar() {
        btn_left.setBackgroundResource(R.drawable.bacb_title);
        txt_title.setText(R.string.data_fill);
        btn_login.setText(R.string.submit);//完成
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_login:
                checkDataFill();
                break;
            case R.id.btn_left://返回
                this.finish();
                break;
        }
    }

    /**
     * 必须项检查
     */
    public void checkDataFill(){
        // The values are taken raw, without trimming, so text of only spaces counts as filled in.
        String quarters_name = et_quarters_name.getText().toString();
        String company_name = et_company_name.getText().toString();
        String full_name = et_full_name.getText().toString();
        String phone = et_phone.getText().toString();
        String floor = et_floor.getText().toString();
        // Example: with the first four fields filled but the phone "123", the phone-format toast
        // shows and the method returns before the floor is checked, even if the floor is empty.
        if (TextUtils.isEmpty(quarters_name)){
            ToastUtils.showText(this,R.string.et_quarters_name,1000);
        }else if (TextUtils.isEmpty(company_name)){
            ToastUtils.showText(this,R.string.et_company_name,1000);
        }else if (TextUtils.isEmpty(full_name)){
            ToastUtils.showText(this,R.string.et_full_name,1000);
        }else if (TextUtils.isEmpty(phone)){
            ToastUtils.showText(this,R.string.et_phone,1000);
        }else{
            // A failed phone format check shows its toast and stops before the floor check.
            if (!isMobileNum(phone)){
                return;
            }
            if (TextUtils.isEmpty(floor)){
                ToastUtils.showText(this,R.string.et_floor,1000);
            }else{
                dataFill(quarters_name, company_name, full_name, phone, floor);//完成资料填写
            }
        }
    }
    //检测手机输入是否正确
    public boolean isMobileNum(String telNum){
        // The toast is shown here, so a caller only has to return when the result is false.
        if (!StringUtils.isTel(telNum)){
            ToastUtils.showText(this,R.string.phone_error,1000);
            return false;
        }
        return true;
    }
    /**
     * 完成资料填写
     */
    public void dataFill(String quarters_name, String company_name,
                         String full_name, String phone,String floor){
        RequestParams params = new RequestParams();
        try {
            ReuestObject reuestObject = new ReuestObject();
            ClientDevice clientDevice = new ClientDevice();
            clientDevice.setApi(PhoneInfoUtils.getApi(CommonUtils.getContext()));//设备名称
            clientDevice.setOsVersion(PhoneInfoUtils.getEdition(CommonUtils.getContext()));//版本号
            clientDevice.setResolution(PhoneInfoUtils.getWindow(CommonUtils.getContext()));//分辨率
            reuestObject.setClientDevice(clientDevice);
            DataFill dataFill =new DataFill();
            dataFill.setCommunityname(quarters_name);//小区名称
            dataFill.setPropertyname(company_name);//公司名称
            dataFill.setUsername(full_name);//用户名称
            dataFill.setPhone(phone);//电话
            dataFill.setHousenumber(floor);//楼层信息
            reuestObject.setData(dataFill);
            //userPhone
            UserInfo userInfo = BaseApplication.getApplication().mUserInfo;
            reuestObject.setUserPhone(userInfo.getPhone());
            reuestObject.setProprietorid("");
            reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(CommonUtils.getContext()));
            // fastjson serializes the envelope and org.json re-parses it, so RequestParams
            // receives a JSONObject under "data".
            params.put("data", new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(reuestObject)));
        } catch (Exception e) {
            // A failure here, such as a null mUserInfo, is printed, and the post below still goes
            // out without "data".
            e.printStackTrace();
        }
        // The post runs after the try block whether or not the envelope was built.
        new AsyncHttpClient().post(HttpConfig.SERVICE + HttpConfig.SUBMITTED_COMMUNITY_FIRST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
                    // errorCode is compared as a string with the configured success code.
                    if (json.getString("errorCode").equals(HttpConfig.RESUlTCODE_SUCCESS)) {
                        ToastUtils.makeText(DatafillActivity.this, "申请已提交，请等待审核");
                        // The screen closes only on success, so after a server error the form
                        // stays filled in for correction.
                        finish();
                    } else {
                        ToastUtils.makeText(DatafillActivity.this, json.getString("errorMessage"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // loopj calls this for connection errors and for non-2xx responses, and both show
                // the same generic connection-error toast.
                ToastUtils.showText(DatafillActivity.this, R.string.connect_error, 1000);
            }
        });
    }
}
