/*
 * Shows the communities linked to the owner, with an empty-state layout when there are none and a
 * manage mode for deleting them. requestPropertyList posts the owner id and IP and appends each
 * returned community to mList, which the adapter shares. If the array is empty, it swaps the
 * ListView for img_null instead. The manage button flips ispan and passes the new editing state to
 * the adapter, and the adapter's delete callback sends the chosen community id to the server. A
 * row is removed only when the server both succeeds and returns codeStatus "1"; otherwise the
 * community is reported as the current default.
 */
package pc.nuoyi.com.propertycommunity.newactivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import pc.nuoyi.com.propertycommunity.adapter.MyPropertyAdapter;
import pc.nuoyi.com.propertycommunity.bean.DataBean;
import pc.nuoyi.com.propertycommunity.entity.ClientDevice;
import pc.nuoyi.com.propertycommunity.entity.ReuestObject;
import pc.nuoyi.com.propertycommunity.newbase.BaseActivity;
import pc.nuoyi.com.propertycommunity.utils.LogUtils;
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;

public class MyPropertyActivity extends BaseActivity {
    private ListView myproperty_lv;
    /**
     * Shared with the adapter. requestPropertyList appends to it, deleteProperty removes from it,
     * and onClick checks whether it is empty before allowing manage mode.
     */
    private List<DataBean> mList = new ArrayList<>();
    /**
     * The empty-state layout, shown in place of the list when the server returns no communities.
     */
    private LinearLayout img_null;
    private MyPropertyAdapter adapter;
    private TextView tv_manage;
    /**
     * true while not in manage mode. onClick flips it on each press of the manage row, but only
     * when the list has rows.
     */
    private  boolean ispan = true;


    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_myproperty);
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_manage = (TextView) findViewById(R.id.act_myproperty_tv_manage);

        myproperty_lv = (ListView) findViewById(R.id.act_myproperty_lv);
        img_null = (LinearLayout) findViewById(R.id.act_myproperty_layout_null);
        findViewById(R.id.act_myproperty_rel_back).setOnClickListener(this);
        findViewById(R.id.act_myproperty_rel_manage).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter must exist before addListener sets its delete callback.
        adapter = new MyPropertyAdapter(mList, this);
        myproperty_lv.setAdapter(adapter);
        requestPropertyList();
    }

    //请求小区列表
    private void requestPropertyList() {
        RequestParams params = new RequestParams();
        ReuestObject reuestObject = new ReuestObject();
        ClientDevice clientDevice = new ClientDevice();
        reuestObject.setClientDevice(clientDevice);
        reuestObject.setProprietorid(PreferencesUtils.getSharePreStr(this, "proprietorid"));
        reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(this));
        // Same envelope as the other requests: a "data" form field holding the Gson tree of a
        // ReuestObject with the saved proprietorid and the local IP.
        params.put("data", (new Gson().toJsonTree(reuestObject)));
        AsyncHttpClient mClient = new AsyncHttpClient();
        mClient.post(HttpConfig.SERVICE + HttpConfig.GET_MY_COMMUNITYS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    String result = new String(bytes, "UTF-8");
                    LogUtils.d("TAG", "请求小区列表返回数据：" + result);
                    JSONObject json = new JSONObject(result);
                    if (json.getString("errorCode").equals(HttpConfig.RESUlTCODE_SUCCESS)) {
                        JSONArray array = json.getJSONArray("data");
                        // An empty array hides the ListView and shows img_null. This branch leaves
                        // mList and the adapter untouched.
                        if (array.length() == 0) {
                            img_null.setVisibility(View.VISIBLE);
                            myproperty_lv.setVisibility(View.GONE);
                        } else {
                            // Rows are appended in server order after whatever mList already
                            // holds. For example, two communities added to an empty list land at
                            // indices 0 and 1, and those indices are what the delete callback
                            // later reports.
                            for (int index = 0; index < array.length(); index++) {
                                JSONObject json1 = array.getJSONObject(index);
                                DataBean dataBean = new Gson().fromJson(json1.toString(), DataBean.class);
                                mList.add(dataBean);

                            }
                            img_null.setVisibility(View.GONE);
                            myproperty_lv.setVisibility(View.VISIBLE);

                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Any other errorCode leaves both views as they were and only shows this
                        // toast.
                        ToastUtils.makeText(MyPropertyActivity.this, "服务器请求异常，请稍后请求..");

                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                showToast(R.string.connect_error);
            }
        });
    }


    @Override
    protected void addListener() {
        super.addListener();

        // The adapter passes the tapped row's community id, named addressId here, and its index.
        adapter.setOnClickCallBackListening(new MyPropertyAdapter.OnClickCallBackListeningVermiceli() {
            @Override
            public void onClickCallAttentionw(String addressId, int position) {
                //删除小区
                deleteProperty(addressId, position);
            }
        });
    }

    //删除小区
    private void deleteProperty(String addressId, final int position) {
        // The community id goes out as data.id in the usual ReuestObject envelope.
        RequestParams params = new RequestParams();
        ReuestObject reuestObject = new ReuestObject();
        ClientDevice clientDevice = new ClientDevice();
        DataBean dataBean = new DataBean();
        dataBean.id = addressId;
        reuestObject.setData(dataBean);
        reuestObject.setClientDevice(clientDevice);
        reuestObject.setProprietorid(PreferencesUtils.getSharePreStr(this, "proprietorid"));
        reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(this));
        params.put("data", (new Gson().toJsonTree(reuestObject)));
        AsyncHttpClient mClient = new AsyncHttpClient();
        mClient.post(HttpConfig.SERVICE + HttpConfig.DEL_COMMUNITY_BY_ID, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    String result = new String(bytes, "UTF-8");
                    LogUtils.d("TAG", "请求删除小区返回数据：" + result);
                    JSONObject json = new JSONObject(result);
                    if (json.getString("errorCode").equals(HttpConfig.RESUlTCODE_SUCCESS)) {
                        JSONObject json1 = json.getJSONObject("data");
                        // A success errorCode alone is not enough: the data object's codeStatus
                        // must also be "1" for the community to count as deleted. Any other value
                        // is reported to the user as the default community, which cannot be
                        // removed.
                        if (json1.getString("codeStatus").equals("1")) {
                            ToastUtils.makeText(MyPropertyActivity.this, "删除成功");
                            // position is the index captured at tap time, so it must still point
                            // at the same row when the reply arrives.
                            mList.remove(position);
                            adapter.notifyDataSetChanged();
                        } else {
                            // The name is read through the same index, and nothing has been
                            // removed in this branch, so the row is still in the list.
                            ToastUtils.makeText(MyPropertyActivity.this, mList.get(position).communityname + "为当前默认小区，无法删除");
                        }
                    } else {
                        ToastUtils.makeText(MyPropertyActivity.this, "服务器连接异常，请稍后连接..");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // Transport failures show the shared connection-error string, and the list is left
                // unchanged.
                showToast(R.string.connect_error);
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_myproperty_rel_back:
                finish();
                break;
            case R.id.act_myproperty_rel_manage:
                // With no communities, pressing manage does nothing, so manage mode can only be
                // entered while rows exist.
                if (mList.size() != 0) {
                    // The first press passes true to adapter.set and labels the header 完成. The
                    // next press passes false and restores 管理. Both presses redraw the list so the
                    // rows pick up the new flag.
                    if (ispan) {
                        ispan = false;
                        tv_manage.setText("完成");
                        adapter.set(true);
                        adapter.notifyDataSetChanged();
                    } else {
                        ispan = true;
                        adapter.set(false);
                        tv_manage.setText("管理");
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }
}
