/*
 * Shows a pull-to-refresh list of advertisement entries fetched from the server, and opens another
 * screen for the entry the user taps. initViews binds the list. initData attaches a LibangAdapter
 * built over mList and sends one request; its callback appends the parsed DataBean items to that
 * list and notifies the adapter. Tapping an item writes its targetblank and advname values to
 * shared preferences and then starts InternetLocationActivity. Pull gestures in either direction
 * only end the list's loading indicators after a delay.
 */
package pc.nuoyi.com.propertycommunity.newactivity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.config.HttpConfig;
import pc.nuoyi.com.propertycommunity.adapter.LibangAdapter;
import pc.nuoyi.com.propertycommunity.bean.DataBean;
import pc.nuoyi.com.propertycommunity.entity.ClientDevice;
import pc.nuoyi.com.propertycommunity.entity.ReuestObject;
import pc.nuoyi.com.propertycommunity.newbase.BaseActivity;
import pc.nuoyi.com.propertycommunity.utils.LogUtils;
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;
import pc.nuoyi.com.propertycommunity.view.XListView;

/**
 * 礼邦
 */

public class LibangActivity extends BaseActivity {

    private XListView mXListView;

    //广告列表集合
    private List<DataBean> mList = new ArrayList<DataBean>();
    private LibangAdapter adapter;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_libang);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mXListView = (XListView) findViewById(R.id.act_libang_lv);

        findViewById(R.id.act_libang_rel_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Uses mXListView, so initViews must already have run. Load-more is enabled, but the
        // request below is the only one sent; the pull handlers in addListener do not fetch again.
        mXListView.setPullLoadEnable(true);
        adapter = new LibangAdapter(mList, this);
        mXListView.setAdapter(adapter);
        //获取广告列表
        requestAdvertisementList();
    }

    /**
     * 获取广告列表
     */
    private void requestAdvertisementList() {
        // Builds one POST whose single field "data" holds the Gson JSON tree of a ReuestObject.
        // That object carries a new ClientDevice and the proprietorid saved in preferences.
        RequestParams params = new RequestParams();
        ReuestObject reuestObject = new ReuestObject();
        ClientDevice clientDevice = new ClientDevice();

        reuestObject.setClientDevice(clientDevice);
        reuestObject.setProprietorid(PreferencesUtils.getSharePreStr(this, "proprietorid"));
        reuestObject.setUserPhone(PhoneInfoUtils.getLocalIpAddress(this));

        params.put("data", new Gson().toJsonTree(reuestObject));
        AsyncHttpClient mClient = new AsyncHttpClient();
        mClient.post(HttpConfig.SERVICE + HttpConfig.GET_MY_ADV, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    LogUtils.d("TAG", "请求广告列表返回数据：" + response);
                    JSONObject object = new JSONObject(response);
                    // The "data" array is read only when errorCode equals RESUlTCODE_SUCCESS. Each
                    // element is turned back into a string, mapped onto a DataBean by Gson and
                    // added after any existing rows; nothing is cleared first. If a JSONException
                    // is thrown part way, the elements already added stay in the list, and the
                    // exception is only printed.
                    if (object.getString("errorCode").equals(HttpConfig.RESUlTCODE_SUCCESS)) {
                        JSONArray array = object.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            DataBean bean = new Gson().fromJson(jsonObject.toString(), DataBean.class);
                            mList.add(bean);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.makeText(LibangActivity.this, "服务器请求异常，请稍后请求..");
                    }
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network or HTTP-status failures show the connect_error string and leave the list
                // as it was.
                showToast(R.string.connect_error);
            }
        });
    }

    @Override
    protected void addListener() {
        super.addListener();
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onFirstPager() {
                // Both pull directions wait 3000 ms on a Handler created on the thread that
                // delivered the gesture, then call onLoad. The indicators stop, but no new request
                // is made.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onLoad();
                    }
                }, 3000);
            }

            @Override
            public void onNextPager() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onLoad();
                    }
                }, 3000);
            }
        });

        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Casts the clicked item to DataBean and stores two of its fields in preferences
                // under "targetblank" and "advname". These writes happen before the next screen is
                // started.
                DataBean bean = (DataBean) parent.getItemAtPosition(position);
                PreferencesUtils.putSharePre(LibangActivity.this, "targetblank", bean.targetblank);
                PreferencesUtils.putSharePre(LibangActivity.this, "advname", bean.advname);
                startActivity(new Intent(LibangActivity.this, InternetLocationActivity.class));
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_libang_rel_back://返回
                finish();
                break;
        }
    }

    /**
     * 加载完成，停止刷新和加载，设置刷新时间
     */
    private void onLoad() {
        // Ends both the refresh and the load-more state, and sets the shown refresh time to the
        // literal text meaning "just now".
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        mXListView.setRefreshTime("刚刚");
    }
}
