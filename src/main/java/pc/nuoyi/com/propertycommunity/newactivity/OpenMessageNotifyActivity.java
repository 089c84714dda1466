/*
 * Shows the detail of one notice: it picks a message id, posts it to the server, and fills the
 * theme label, title, issuing unit, time and HTML body from the reply. When the screen is opened
 * with extras, the id comes from the push alert text after a "~" separator. Without extras it uses
 * the id saved in preferences under "id". The reply is handled in the async success callback,
 * which writes straight into the views. A failed request leaves the views unchanged.
 */
package pc.nuoyi.com.propertycommunity.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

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
 * 通知详情
 */

public class OpenMessageNotifyActivity extends BaseActivity {
    private Intent intent;
    private TextView tv_theme, tv_title, tv_unit, tv_time;
    private String operationname, content, theme, title, time;
    /**
     * Raw push alert text read from the extras, expected in the form "<text>~<id>".
     */
    private String result;
    private Bundle bundle;
    private WebView web_content;
    /**
     * id comes from preferences and housesId from the push alert; whichever path initData takes,
     * that value is sent as the message id.
     */
    private String id, housesId;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_openmessagenotify);
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_theme = (TextView) findViewById(R.id.act_opnmessagenotify_tv_theme);
        tv_title = (TextView) findViewById(R.id.act_opnmessagenotify_tv_title);
        web_content = (WebView) findViewById(R.id.act_opnmessagenotify_web_content);
        tv_unit = (TextView) findViewById(R.id.act_opnmessagenotify_tv_unit);
        tv_time = (TextView) findViewById(R.id.act_opnmessagenotify_tv_time);
        // The back row is routed to this activity's onClick, which finishes the screen.
        findViewById(R.id.act_opnmessagenotify_rel_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        intent = getIntent();
        // Extras are null when the screen is started without any, which selects the preference-id
        // branch below.
        bundle = getIntent().getExtras();
        id = PreferencesUtils.getSharePreStr(this, "id");
        //不显示滚动条
        web_content.setHorizontalScrollBarEnabled(false);
        web_content.setVerticalScrollBarEnabled(false);
        if (bundle != null) {
            result = bundle.getString(JPushInterface.EXTRA_ALERT);
            // For example "New notice~42" splits into two parts and "42" is requested. Text with
            // no "~", or with more than one, yields a different count and sends the user to
            // MainActivity instead.
            String[] parts = result.split("~");
            if (parts.length == 2) {
                housesId = parts[1];
                requesNotifyById(housesId);
            } else {
                startActivity(new Intent(this, MainActivity.class));
                // Finishing here keeps the empty detail screen off the back stack.
                finish();
            }
        } else {
            requesNotifyById(id);
        }
    }

    /**
     * @param id 消息ID
     */
    private void requesNotifyById(String id) {

        // Builds the request envelope: an empty device object, a data bean carrying only the id,
        // the local IP, and the stored "proprietorid".
        RequestParams params = new RequestParams();
        ReuestObject reuestObject = new ReuestObject();
        ClientDevice clientDevice = new ClientDevice();
        DataBean dataBean = new DataBean();
        dataBean.id = id;
        reuestObject.setClientDevice(clientDevice);
        reuestObject.setData(dataBean);
        reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(this));
        reuestObject.setProprietorid(PreferencesUtils.getSharePreStr(this, "proprietorid"));
        // The whole envelope is turned into a JSON tree by Gson and sent as the single form field
        // "data".
        params.put("data", new Gson().toJsonTree(reuestObject));

        AsyncHttpClient mClient = new AsyncHttpClient();
        mClient.post(HttpConfig.SERVICE + HttpConfig.OBTAIN_NEWS_INFORMATION, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        try {
                            // The body is decoded as UTF-8 before JSON parsing; an unsupported
                            // charset lands in the first catch below.
                            String result = new String(bytes, "UTF-8");
                            LogUtils.d("TAG", "请求消息状态返回数据:" + result);
                            JSONObject jsonObject = new JSONObject(result);
                            // Only a success errorCode leads to reading "data". Any other code
                            // shows a connection-error toast and leaves the views as they were.
                            if (jsonObject.getString("errorCode").equals(HttpConfig.RESUlTCODE_SUCCESS)) {
                                // The "content" field arrives URL-encoded and is decoded first, so
                                // "%3Cp%3E" becomes "<p>" and "+" becomes a space.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                /*解码通知开始*/
                                String content = URLDecoder.decode(jsonObject1.getString("content"), "utf-8");
                                String operationname = jsonObject1.getString("operationname");
                                String savedate = jsonObject1.getString("savedate");
                                String title = jsonObject1.getString("title");
                                String notifytype = jsonObject1.getString("notifytype");
                                // With a null base URL the decoded string is rendered as an HTML
                                // document in the WebView.
                                web_content.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                                tv_time.setText(savedate);
                                tv_title.setText(title);
                                tv_unit.setText(operationname);
                                // A notifytype of "1" or "2" selects one of two specific theme
                                // labels; any other value, including a missing-looking one, falls
                                // back to the system-notice label.
                                if ("1".equals(notifytype)) {
                                    tv_theme.setText("物业通知");
                                } else if ("2".equals(notifytype)) {
                                    tv_theme.setText("紧急通知");
                                } else {
                                    tv_theme.setText("系统通知");
                                }
                            } else {
                                ToastUtils.makeText(OpenMessageNotifyActivity.this, "服务器连接异常，请稍后连接..");
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Network failures are ignored; no message is shown and the views are not
                    // touched.
                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    }
                });
    }


    @Override
    protected void addListener() {
        super.addListener();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_opnmessagenotify_rel_back:
                finish();
                break;
        }
    }
}
