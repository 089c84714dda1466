/*
 * Lets the owner claim an environmental bag from the community service in two steps. Tapping the
 * get button posts the owner id and device IP to a query endpoint. The returned codeStatus decides
 * which bottom popup appears: one offering the bag, or one saying it was already claimed. In the
 * offer popup the user picks a pickup mode, held in downType. Confirming dismisses the popup and
 * posts that mode to a second endpoint. Both requests send a ReuestObject serialized by Gson under
 * the "data" form field, and each outcome is reported with a toast.
 */
package pc.nuoyi.com.propertycommunity.newactivity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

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
import pc.nuoyi.com.propertycommunity.utils.PopwindowUtils;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;

public class EnvironmentalActivity extends BaseActivity {
    /**
     * Pickup mode sent as gettype: 1 for the own-pickup row, 2 for the delivery row; it is reset
     * to 1 each time the offer popup opens.
     */
    private int downType = 1;
    private Button btn_get;
    private ImageView img_my,img_you;
    /**
     * Holds only the already-claimed popup so its click handler can dismiss it; the offer popup
     * keeps its own local reference instead.
     */
    private PopupWindow window;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_environmental);
    }
    @Override
    protected void initViews() {
        super.initViews();
        btn_get = (Button) findViewById(R.id.act_environmental_btn_get);
        findViewById(R.id.act_environmental_rel_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void addListener() {
        super.addListener();
        btn_get.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The back area closes the screen; the get button starts the claim check, and every later
        // step follows from that server reply.
        switch (v.getId()){
            case R.id.act_environmental_rel_back:
                finish();
                break;
            case R.id.act_environmental_btn_get:
                queryWhetherGet();
                break;
        }
    }
    /**
     * 查询是否已经领取
     */
    private void queryWhetherGet(){
        // The query envelope carries an empty ClientDevice, the owner id read from the
        // "proprietorid" preference and the local IP, but no DataBean, unlike the submit request.
        RequestParams params = new RequestParams();
        ReuestObject reuestObject = new ReuestObject();
        ClientDevice clientDevice = new ClientDevice();
        reuestObject.setClientDevice(clientDevice);
        reuestObject.setProprietorid(PreferencesUtils.getSharePreStr(this,"proprietorid"));
        reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(this));
        params.put("data", new Gson().toJsonTree(reuestObject));
        AsyncHttpClient mClient = new AsyncHttpClient();
        // A fresh client is created per call, and the reply arrives later in one of the two
        // callbacks below.
        mClient.post(HttpConfig.SERVICE + HttpConfig.QUERY_WHETHER_GET, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // Decodes the body as UTF-8; a missing errorCode or data field makes getString
                    // throw JSONException, which is only printed, so the user sees no message in
                    // that case.
                    String result = new String(bytes,"UTF-8");
                    LogUtils.d("TAG","查询是否领取返回数据："+result);
                    JSONObject json = new JSONObject(result);
                    if(json.getString("errorCode").equals(HttpConfig.RESUlTCODE_SUCCESS)){
                        // Only the string "1" opens the offer popup; any other codeStatus value,
                        // for example "0", shows the already-claimed notice.
                        if("1".equals(json.getJSONObject("data").getString("codeStatus"))){
                            popwinAquireBag();
                        }else{
                            popwinAlreadyGet();
                        }
                    }else{
                        // Reached when the server answers but errorCode differs from the success
                        // code.
                        ToastUtils.makeText(EnvironmentalActivity.this,"服务器连接异常，请稍后连接！");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Called for network errors or a non-success HTTP status, so no JSON is read here.
                showToast(R.string.connect_error);
            }
        });
    }
    //提示已领取
    private void popwinAlreadyGet(){
        // The popup is anchored to the get button and sized from the full display width and
        // height.
        View view = View.inflate(this,R.layout.popwin_alreadyget,null);
        window = PopwindowUtils.popWinBottom(view, this, getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight(), btn_get);
        // Tapping the popup's content area closes the notice.
        view.findViewById(R.id.popwin_alreadyget_rel_context).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }

    //领取环保袋
    private void popwinAquireBag(){
        View view = View.inflate(this,R.layout.popwin_aquirebag,null);
        // Declared final so the inner click handlers below can dismiss this exact popup.
        final PopupWindow window = PopwindowUtils.popWinBottom(view, this, getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight(), btn_get);
        img_my = (ImageView) view.findViewById(R.id.popwin_aquirebag_img_my);
        img_you = (ImageView) view.findViewById(R.id.popwin_aquirebag_img_you);
        // Resets the choice so a reopened popup starts on mode 1 with the own-pickup image
        // selected, whatever was picked before.
        downType=1;
        img_my.setSelected(true);
        view.findViewById(R.id.popwin_aquirebag_layout_myget).setOnClickListener(new View.OnClickListener() {//自取
            @Override
            public void onClick(View v) {
                // Selecting one image and clearing the other keeps exactly one option marked.
                downType=1;
                img_my.setSelected(true);
                img_you.setSelected(false);

            }
        });
        view.findViewById(R.id.popwin_aquirebag_layout_distribution).setOnClickListener(new View.OnClickListener() {//配送
            @Override
            public void onClick(View v) {
                // Delivery sets mode 2 and moves the marked state to the second image.
                downType=2;
                img_my.setSelected(false);
                img_you.setSelected(true);
            }
        });
        view.findViewById(R.id.popwin_aquirebag_btn_affirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first; submitEnvironmentInfo then reads downType as it stands
                // at this moment.
                window.dismiss();
                submitEnvironmentInfo();
            }
        });
        view.findViewById(R.id.popwin_aquirebag_rel_context).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }

    /*-----------------------------------------------------通信--------------------------------------------------------------*/
    /**
     * 领取环保袋
     */
    private void submitEnvironmentInfo(){
        // The submit envelope repeats the query fields and adds a DataBean carrying the chosen
        // mode.
        RequestParams params = new RequestParams();
        ReuestObject reuestOject = new ReuestObject();
        ClientDevice clientDevice = new ClientDevice();
        DataBean dataBean = new DataBean();
        // The int mode becomes a string, for example downType 2 gives "2".
        dataBean.gettype = downType + "";//领取方式
        reuestOject.setData(dataBean);
        reuestOject.setClientDevice(clientDevice);
        reuestOject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(this));
        reuestOject.setProprietorid(PreferencesUtils.getSharePreStr(this,"proprietorid"));
        params.put("data", new Gson().toJsonTree(reuestOject));
        AsyncHttpClient mClient = new AsyncHttpClient();
        mClient.post(HttpConfig.SERVICE + HttpConfig.GET_ENVIRONMENTAL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String result = new String(bytes,"UTF-8");
                    LogUtils.d("TAG","领取环保袋返回信息："+result);
                    JSONObject json = new JSONObject(result);
                    // Only the success errorCode yields the success toast; any other code shows
                    // the server-error toast.
                    if(json.getString("errorCode").equals(HttpConfig.RESUlTCODE_SUCCESS)){
                        ToastUtils.makeText(EnvironmentalActivity.this,"领取成功");
                    }else{
                        ToastUtils.makeText(EnvironmentalActivity.this,"服务器连接失败，请稍后连接");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                showToast(R.string.connect_error);
            }
        });
    }
}
