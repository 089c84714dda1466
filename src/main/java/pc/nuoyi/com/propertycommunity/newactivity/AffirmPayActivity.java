/*
 * Shows a property-fee payment for confirmation and starts a WeChat Pay request for it. initData
 * reads the house number, amount and nickname saved in shared preferences and displays them.
 * onClick switches the payType flag between the two payment rows; on the pay button it passes the
 * displayed amount to requestWX. requestWX posts the amount, owner id and device IP to the server,
 * copies the signed order fields from the JSON reply into a PayReq, and sends it through the
 * WeChat API object. That object is created in initData, so initData must run before any payment.
 */
package pc.nuoyi.com.propertycommunity.newactivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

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
 * 确认缴费页面
 */
public class AffirmPayActivity extends BaseActivity {
    //房间号码
    private String pay_housenumber;
    //金额
    private String pay_money;
    //用户昵称
    private String nickname;
    /**
     * Nickname without its first character; initData displays it after an asterisk.
     */
    private String newnickname;
    private TextView tv_housenumber,tv_nickname,tv_money;
    /**
     * Check marks for the two payment rows; onClick keeps exactly one visible, matching payType.
     */
    private ImageView img_alipay,img_wechat_;
    //支付功能标识  默认为微信支付
    private int payType=1;
    //微信支付类
    private IWXAPI api;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_affirmpay);
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_housenumber = (TextView)findViewById(R.id.act_affirmpay_tv_housenumber);
        tv_nickname = (TextView)findViewById(R.id.act_affirmpay_tv_nickname);
        tv_money = (TextView)findViewById(R.id.act_affirmpay_tv_money);
        img_alipay =(ImageView)findViewById(R.id.act_affirmpay_img_alipay);
        img_wechat_=(ImageView)findViewById(R.id.act_affirmpay_img_wechat_);
        findViewById(R.id.act_affirmpay_rel_alipay).setOnClickListener(this);
        findViewById(R.id.act_affirmpay_rel_wechat).setOnClickListener(this);
        findViewById(R.id.act_affirmpay_btn_pay).setOnClickListener(this);
        findViewById(R.id.act_about_rel_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        //申请微信支付
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // requestWX reuses this registered api instance for sendReq, so registration has to happen
        // here first.
        api.registerApp("YOUR_WECHAT_APP_ID");
        pay_housenumber = PreferencesUtils.getSharePreStr(this, "pay_housenumber");
        pay_money = PreferencesUtils.getSharePreStr(this, "pay_money");
        nickname = PreferencesUtils.getSharePreStr(this, "nickname");
        // initData fills these views, so it relies on initViews having already found them.
        tv_housenumber.setText(pay_housenumber);
        tv_money.setText(pay_money);
        // The null check comes first, so a null or empty nickname gives "" and the label shows
        // only "*". For "Lily", substring(1) gives "ily" and the label reads "*ily".
        newnickname=nickname==null||nickname.isEmpty()?"":nickname.substring(1,nickname.length());
        tv_nickname.setText("*"+newnickname);
    }

    @Override
    protected void addListener() {
        super.addListener();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            //关闭页面
            case R.id.act_about_rel_back:
                finish();
                break;
            //支付宝支付
            case R.id.act_affirmpay_rel_alipay:
                // 0 selects the Alipay row; the pay button then only shows a notice and sends no
                // request.
                payType=0;
                img_alipay.setVisibility(View.VISIBLE);
                img_wechat_.setVisibility(View.GONE);
                break;
            case R.id.act_affirmpay_rel_wechat:
                payType=1;
                img_wechat_.setVisibility(View.VISIBLE);
                img_alipay.setVisibility(View.GONE);
                break;
            case R.id.act_affirmpay_btn_pay:
                // payType starts at 1, so pressing pay without tapping a row goes straight to
                // WeChat Pay.
                if(payType==0){
                    ToastUtils.makeText(this,"支付宝支付暂未开通！");
                }else {
                    // The amount sent is tv_money's trimmed text, which initData filled from the
                    // stored pay_money value.
                    requestWX(tv_money.getText().toString().trim());
                }
                break;
        }
    }

    /**发起微信支付*/
    private void requestWX(String numMoney) {
        RequestParams params=new RequestParams();
        ReuestObject reuestObject=new ReuestObject();
        ClientDevice clientDevice=new ClientDevice();
        // The DataBean carries only the amount; the ClientDevice is sent as newly constructed.
        DataBean dataBean=new DataBean();
        //总价钱
        dataBean.amount=numMoney;
        reuestObject.setClientDevice(clientDevice);
        reuestObject.setData(dataBean);
        reuestObject.setProprietorid(PreferencesUtils.getSharePreStr(this,"proprietorid"));
        reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(this));
        // The whole request object is sent as one form field named "data", holding its Gson JSON
        // tree.
        params.put("data",new Gson().toJsonTree(reuestObject));
        AsyncHttpClient client=new AsyncHttpClient();
        // Both callbacks below run after the server responds, not during this call.
        client.post(HttpConfig.SERVICE + HttpConfig.WXPAY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = null;
                try {
                    result = new String(responseBody,"UTF-8");
                    LogUtils.d("TAG","微信支付返回数据："+result);
                    PayReq req = new PayReq();
                    // The reply must be a JSON object whose "data" object holds all seven keys. If
                    // any key is missing, getString throws JSONException and nothing is sent to
                    // WeChat.
                    JSONObject json = new JSONObject(result);
                    JSONObject objectjson = json.getJSONObject("data");
                    req.appId = objectjson.getString("appid");
                    req.nonceStr = objectjson.getString("nonce_str");
                    req.prepayId = objectjson.getString("prepay_id");
                    req.timeStamp = objectjson.getString("timestamp");
                    req.partnerId = objectjson.getString("mch_id");
                    req.packageValue = objectjson.getString("package_weixin");
                    req.sign = objectjson.getString("sign");
                    api.sendReq(req);
                } catch (UnsupportedEncodingException e) {
                    // This case is only logged; the user sees no message.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply or missing key ends here with a notice instead of a
                    // payment screen.
                    ToastUtils.makeText(AffirmPayActivity.this,"服务器连接异常，请稍后连接！");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network or HTTP failure shows the shared connection-error string; nothing is
                // retried.
                showToast(R.string.connect_error);
            }
        });
    }
}
