/*
 * Phone-number login screen: the user asks for an SMS code, types it in, and the server checks it
 * before MainActivity opens. initData starts a location lookup; its callback stores the city and
 * district and starts a residential-area search that keeps the first result's name. Asking for a
 * code validates the number, starts a countdown thread that locks the button, and sends the
 * request. Login posts the phone and code, and on acceptance writes the returned profile and a
 * login flag to preferences. The volatile fields time, count and result are shared between the UI
 * thread and the countdown thread.
 */
package pc.nuoyi.com.propertycommunity.newactivity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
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
import pc.nuoyi.com.propertycommunity.utils.CommonUtils;
import pc.nuoyi.com.propertycommunity.utils.LogUtils;
import pc.nuoyi.com.propertycommunity.utils.MyDialogFragment;
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;

/**
 * 登录页面
 */

public class LoginActivity extends BaseActivity {


    private TextView tv_getCode;//获取验证码
    private Button btn_login;//登录按钮
    private EditText edt_tel;
    private EditText edt_code;

    private String code;
    private String tel;
    private boolean judgeLogin;

    private MyDialogFragment myDialogFragment;
    /**
     * time holds the seconds left. count is 1 while a countdown runs and stops isMobileNum from
     * starting a second one. result keeps the countdown loop going; it is cleared when time
     * reaches 1 or in onDestroy, and set back to true once the loop ends.
     */
    private volatile int time = 60;//可以根据需求来判断
    //用来计数，当60秒过后再回是0
    private volatile int count = 0;
    //标记循环是否应该继续
    private volatile boolean result = true;

    //定位相关
    private LocationClient client;

    /**
     * District from the latest location fix. It is stored in preferences and passed to poiData.
     */
    private String districtName;

    @Override
    protected void initLayout() {
        super.initLayout();
        this.setContentView(R.layout.activity_login);
    }

    @Override
    protected void initViews() {
        super.initViews();
        //输入手机号
        edt_tel = (EditText) findViewById(R.id.telephone_login);
        //输入验证码
        edt_code = (EditText) findViewById(R.id.et_input_verification_code_login);
        //获取验证码
        tv_getCode = (TextView) findViewById(R.id.verification_code);
        //登录
        findViewById(R.id.btn_login).setOnClickListener(this);
        //微信登录
        findViewById(R.id.ll_wechat).setOnClickListener(this);
        //QQ登录
        findViewById(R.id.ll_qq).setOnClickListener(this);
        //微博登录
        findViewById(R.id.ll_micro).setOnClickListener(this);
        //登录页面
        findViewById(R.id.act_layout_code).setOnClickListener(this);
    }

    @Override
    protected void addListener() {
        super.addListener();
        tv_getCode.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Created once and reused. login shows it, and the request callbacks and onBackPressed
        // dismiss it.
        myDialogFragment = new MyDialogFragment();

        cityLoction();
    }

    /**
     * 当前位置定位
     */
    private void cityLoction() {

        // Builds the location client on the application context. It asks for high-accuracy fixes
        // in bd09ll coordinates, with address, location description and POI list. The listener is
        // registered before start() is called.
        client = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度,默认值gcj02
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setNeedDeviceDirect(false);
        option.setLocationNotify(false);
        option.setIgnoreKillProcess(true);
        //可选，默认false，定位SDK内部是一个SERVICE，并放到了独立进程，
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIsNeedLocationDescribe(true);
        //可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe中得到，
        //结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);
        //可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList中得到
        option.SetIgnoreCacheException(false);
        //可选，默认false，设置是否收集Crash信息，默认收集
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // If the city is blank or null, a retry toast is shown and nothing is stored;
                // isNotBlank returns false for null. Otherwise the last character of the city name
                // is dropped before it is stored under "currentcity", so a three-character name
                // keeps its first two. The district is stored and searched unchanged.
                String cityName = location.getCity();//当前城市
                districtName = location.getDistrict();//当前区

                if (StringUtils.isNotBlank(cityName)) {
                    String city = cityName.substring(0, cityName.length() - 1);//当前城市
                    //根据区域的名字获取地址名称
                    poiData(districtName);

                    PreferencesUtils.putSharePre(LoginActivity.this, "currentcity", city);
                    PreferencesUtils.putSharePre(LoginActivity.this, "districtName", districtName);
                } else {
                    ToastUtils.makeText(LoginActivity.this, "无法获取当前位置，请稍后重试");
                }
            }
        });
        client.start();
    }


    /**
     * 获取附近小区
     */
    private void poiData(String name) {
        LogUtils.d("TAG", "当前的区：" + name);
        // Requests page 1 with up to 20 results for a fixed keyword, using the district name as
        // the search city. Only the first result's name is kept, under "poiestate"; a null or
        // empty result list leaves the stored value untouched.
        PoiSearch poi = PoiSearch.newInstance();
        PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
        poiCitySearchOption.city(name);
        poiCitySearchOption.keyword("小区/楼盘");
        poiCitySearchOption.pageNum(1);
        poiCitySearchOption.pageCapacity(20);

        poi.searchInCity(poiCitySearchOption);

        poi.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                if (poiResult.getAllPoi() != null && !poiResult.getAllPoi().isEmpty()) {
                    PoiInfo poiInfo = poiResult.getAllPoi().get(0);
                    String str = poiInfo.name;
                    PreferencesUtils.putSharePre(LoginActivity.this, "poiestate", str);

                    LogUtils.d("TAG", "附近小区：" + str);
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }
        });

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_login://登录
                // Both fields are trimmed first, so input made only of spaces counts as empty. The
                // phone is checked before the code; each failure returns after its own toast,
                // before the dialog is shown.
                code = edt_code.getText().toString().trim();
                tel = edt_tel.getText().toString().trim();

                if (tel.equals("")) {
                    ToastUtils.makeText(this, "请输入手机号码");
                    return;
                }
                if (code.equals("")) {
                    ToastUtils.makeText(this, "请输入验证码");
                    return;
                }
                myDialogFragment.show(getSupportFragmentManager(), "dialog");
                login(tel, code);
                break;
            case R.id.verification_code://获取验证码
                // Here only an empty number is rejected. The format check and the one-countdown
                // rule are in isMobileNum.
                tel = edt_tel.getText().toString().trim();
                if (TextUtils.isEmpty(tel)) {
                    ToastUtils.makeText(this, "请输入手机号");
                    return;
                }
                isMobileNum(tel);
                break;
            case R.id.ll_wechat://微信登录
                ToastUtils.makeText(this, "微信登录");
                break;
            case R.id.ll_qq://QQ登录
                ToastUtils.makeText(this, "QQ登录");
                break;
            case R.id.ll_micro://微博登录
                ToastUtils.makeText(this, "微博登录");
                break;
        }
    }


    /**
     * 登录
     */
    private void login(final String mobile, String securityCode) {
        // The body holds a ClientDevice filled with API level, OS version and screen data, the
        // typed code inside a DataBean, the phone, the local IP and an empty proprietorid.
        // fastjson serialises the object and org.json parses it again, so params gets a
        // JSONObject. If that parse fails, the trace is printed and the post is sent without the
        // "data" field.
        RequestParams params = new RequestParams();
        ReuestObject reuestObject = new ReuestObject();
        DataBean data = new DataBean();
        ClientDevice clientDevice = new ClientDevice();

        clientDevice.setApi(PhoneInfoUtils.getApi(CommonUtils.getContext()));
        clientDevice.setOsVersion(PhoneInfoUtils.getEdition(CommonUtils.getContext()));
        clientDevice.setResolution(PhoneInfoUtils.getWindow(CommonUtils.getContext()));

        reuestObject.setClientDevice(clientDevice);

        data.securityCode = securityCode;
        reuestObject.setData(data);

        reuestObject.setUserPhone(mobile);
        reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(CommonUtils.getContext()));
        reuestObject.setProprietorid("");

        try {
            params.put("data", new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(reuestObject)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpClient mClient = new AsyncHttpClient();
        mClient.post(HttpConfig.SERVICE + HttpConfig.CHECK_VERIFICATION_CODE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    LogUtils.d("TAG", "数据：" + response.toString());
                    JSONObject object = new JSONObject(response.toString());
                    // Success needs two checks: errorCode must match RESUlTCODE_SUCCESS, and then
                    // data.codeStatus must be "1"; any other status shows the wrong-code toast.
                    // The profile fields are read and stored only when isGuest is "0". For other
                    // values, only proprietorid, the phone and the login flag are saved.
                    if (object.getString("errorCode").equals(HttpConfig.RESUlTCODE_SUCCESS)) {
                        JSONObject object1 = object.getJSONObject("data");
                        if (object1.getString("codeStatus").equals("1")) {
                            DataBean bean = new DataBean();
                            bean.proprietorid = object1.getString("proprietorid");
                            bean.isGuest = object1.getString("isGuest");
                            if ("0".equals(bean.isGuest)) {
                                bean.firstperson = object1.getString("firstperson");
                                //1.年龄  2.昵称  3.性别  4.楼栋号  5.头像  6.铭牌
                                bean.age = object1.getString("age");
                                bean.nickname = object1.getString("nickname");
                                bean.gender = object1.getString("gender");
                                bean.housenumber = object1.getString("housenumber");
                                bean.photoaddress = object1.getString("photoaddress");
                                bean.communityname = object1.getString("communityname");
                                bean.currentcommunityid = object1.getString("currentcommunityid");

                                PreferencesUtils.putSharePre(LoginActivity.this, "age", bean.age);
                                PreferencesUtils.putSharePre(LoginActivity.this, "nickname", bean.nickname);
                                PreferencesUtils.putSharePre(LoginActivity.this, "gender", bean.gender);
                                PreferencesUtils.putSharePre(LoginActivity.this, "housenumber", bean.housenumber);
                                PreferencesUtils.putSharePre(LoginActivity.this, "photoaddress", bean.photoaddress);
                                PreferencesUtils.putSharePre(LoginActivity.this, "communityname", bean.communityname);
                                PreferencesUtils.putSharePre(LoginActivity.this, "currentcommunityid", bean.currentcommunityid);
                            }
                            // Written for every accepted code. MainActivity is started and this
                            // screen is finished, so pressing back does not return here.
                            judgeLogin = true;
                            PreferencesUtils.putSharePre(LoginActivity.this, "userphone", mobile);
                            PreferencesUtils.putSharePre(LoginActivity.this, "proprietorid", bean.proprietorid);
                            PreferencesUtils.putSharePre(LoginActivity.this, "judgeLogin", judgeLogin);
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                        } else {
                            ToastUtils.makeText(LoginActivity.this, "请输入正确的手机验证码！");
                        }
                    } else {
                        ToastUtils.makeText(LoginActivity.this, "服务器连接异常，请稍后连接！");
                    }
                    // Runs on every path that throws no exception, so the dialog closes whether
                    // the code was accepted, rejected or the server reported an error.
                    myDialogFragment.dismiss();

                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (JSONException e) {
                    // A missing key in any getString call lands here: the dialog is closed and no
                    // toast is shown.
                    myDialogFragment.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The null and isShowing checks skip dismiss when the dialog was never shown or is
                // already closed.
                if (myDialogFragment != null) {
                    if (myDialogFragment.getDialog() != null) {
                        if (myDialogFragment.getDialog().isShowing()) {
                            myDialogFragment.dismiss();
                        }
                    }
                }
                showToast(R.string.connect_error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the countdown thread leave its loop after its current sleep. That thread then sets
        // result back to true and time back to 60 by itself.
        result = false;//离开页面时停止倒计时
    }

    @Override
    public void onBackPressed() {
        // The base handling runs first. Any showing progress dialog is then dismissed, with the
        // same checks as onFailure.
        super.onBackPressed();
        if (myDialogFragment != null) {
            if (myDialogFragment.getDialog() != null) {
                if (myDialogFragment.getDialog().isShowing()) {
                    myDialogFragment.dismiss();
                }
            }
        }
    }

    /**
     * 判断手机号码是否合法
     */
    private void isMobileNum(String tel) {
        //合法
        if (pc.nuoyi.com.propertycommunity.utils.StringUtils.isTel(tel)) {
            // A tap starts showTime and sends getCode only while count is 0; showTime sets count
            // back to 0 when time reaches 1. An invalid number shows the phone_error text and
            // starts neither.
            if (count == 0) {
                count++;
                //开始倒计时
                showTime();
                getCode(tel);
            }
        } else {
            ToastUtils.showText(this, R.string.phone_error, 1000);
        }
    }

    //时间逻辑
    public void showTime() {
        // Background thread that ticks once per second. Each pass lowers time before it sleeps,
        // then posts the label to the view's thread, because views may only be changed there.
        // Starting from 60, the first label shows 59 and the last countdown label shows 1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (result) {
                    time--;
                    try {
                        Thread.sleep(1000);
                        tv_getCode.post(new Runnable() {
                            @Override
                            public void run() {
                                //改变UI的操作，跟新UI
                                tv_getCode.setText(time + "s后重新获取");
                                tv_getCode.setClickable(false);//设置不能点击
                                tv_getCode.setTextColor(Color.rgb(154, 152, 153));//设置按钮文字颜色
                            }
                        });
                        // When time reaches 1 after 59 passes, count is cleared and the loop flag
                        // is dropped. A second runnable, queued after the last countdown label,
                        // restores the button's text, clickability and colour.
                        if (time <= 1) {
                            count = 0;
                            //跳出循环
                            result = false;
                            tv_getCode.post(new Runnable() {
                                @Override
                                public void run() {
                                    //在结束后跟新UI
                                    tv_getCode.setText("获取验证码");
                                    tv_getCode.setClickable(true);//设置可以点击
                                    tv_getCode.setTextColor(Color.rgb(125, 215, 193));//设置按钮文字颜色
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Resets the shared state so the next showTime starts from 60 with the loop
                // enabled. This also runs after onDestroy has cleared result.
                result = true;//跳出循环后恢复初始化
                time = 60;
            }
        }).start();
    }

    /**
     * 获取验证码
     *
     * @param tel 手机号
     */
    private void getCode(String tel) {
        // Uses the same request wrapper as login but without a DataBean. Only device data, the
        // phone, the local IP and an empty proprietorid are sent.
        RequestParams params = new RequestParams();
        ReuestObject reuestObject = new ReuestObject();
        ClientDevice clientDevice = new ClientDevice();

        clientDevice.setApi(PhoneInfoUtils.getApi(CommonUtils.getContext()));
        clientDevice.setOsVersion(PhoneInfoUtils.getEdition(CommonUtils.getContext()));
        clientDevice.setResolution(PhoneInfoUtils.getWindow(CommonUtils.getContext()));

        reuestObject.setClientDevice(clientDevice);

        reuestObject.setUserPhone(tel);
        reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(CommonUtils.getContext()));
        reuestObject.setProprietorid("");

        try {
            params.put("data", new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(reuestObject)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpClient mClient = new AsyncHttpClient();
        mClient.post(HttpConfig.SERVICE + HttpConfig.GET_VERIFICATION_CODE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject object = new JSONObject(new String(responseBody, "UTF-8"));
                    // Only errorCode is checked. The countdown started in isMobileNum keeps
                    // running whether the send succeeds or fails, or the request errors.
                    if (object.getString("errorCode").equals(HttpConfig.RESUlTCODE_SUCCESS)) {
                        ToastUtils.makeText(LoginActivity.this, "验证码发送成功!");
                    } else {
                        ToastUtils.makeText(LoginActivity.this, "验证码发送失败!");
                    }

                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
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
}
