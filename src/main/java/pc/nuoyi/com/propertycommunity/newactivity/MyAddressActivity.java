/*
 * Lists the owner's saved receiving addresses and lets the user add new ones or delete rows.
 * requestAddressList posts the owner id and IP, clears mList and refills it from the reply's data
 * array, and then the adapter, which holds that same list, redraws. It runs in initData and on
 * each onRestart, so coming back from AddressActivity reloads the whole list. A delete starts from
 * the adapter callback with an address id and a row index. After a success reply, the row at that
 * index is removed locally rather than reloading the list.
 */
package pc.nuoyi.com.propertycommunity.newactivity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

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
import pc.nuoyi.com.propertycommunity.activity.AddressActivity;
import pc.nuoyi.com.propertycommunity.config.HttpConfig;
import pc.nuoyi.com.propertycommunity.adapter.AddBuildingAdapter;
import pc.nuoyi.com.propertycommunity.bean.DataBean;
import pc.nuoyi.com.propertycommunity.entity.ClientDevice;
import pc.nuoyi.com.propertycommunity.entity.ReuestObject;
import pc.nuoyi.com.propertycommunity.newbase.BaseActivity;
import pc.nuoyi.com.propertycommunity.utils.LogUtils;
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;

public class MyAddressActivity extends BaseActivity {
    private ListView myaddress_lv;
    /**
     * Created once and never replaced, so the adapter built in initData keeps pointing at the same
     * list that the network callbacks clear, fill and shrink.
     */
    private List<DataBean> mList = new ArrayList<>();
    private AddBuildingAdapter adapter;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_myaddress);
    }

    @Override
    protected void initViews() {
        super.initViews();
        myaddress_lv = (ListView) findViewById(R.id.act_myaddress_lv);
        findViewById(R.id.act_myaddress_btn_add).setOnClickListener(this);
        findViewById(R.id.act_myaddress_rel_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter must exist before addListener registers the delete callback on it.
        adapter = new AddBuildingAdapter(mList, this);
        myaddress_lv.setAdapter(adapter);
        // Started after setAdapter, so the reply always finds the adapter assigned. Until the
        // reply arrives, the list shows no rows.
        requestAddressList();
    }

    //请求地址列表
    private void requestAddressList() {
        RequestParams params = new RequestParams();
        ReuestObject reusetObject = new ReuestObject();
        ClientDevice clientDevice = new ClientDevice();
        reusetObject.setClientDevice(clientDevice);
        reusetObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(this));
        reusetObject.setProprietorid(PreferencesUtils.getSharePreStr(this, "proprietorid"));
        // Same envelope as the other requests: a single "data" form field holding the Gson tree of
        // a ReuestObject with the local IP and the saved proprietorid.
        params.put("data", (new Gson().toJsonTree(reusetObject)));
        AsyncHttpClient mClient = new AsyncHttpClient();
        mClient.post(HttpConfig.SERVICE + HttpConfig.OBTAIN_USER_RECEIVING_ADDRESS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    String result = new String(bytes, "UTF-8");
                    LogUtils.d("TAG", "请求地址列表返回数据:" + result.toString());
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("errorCode").equals(HttpConfig.RESUlTCODE_SUCCESS)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Clearing before the loop stops repeated loads, such as one on every
                        // onRestart, from appending duplicates. An empty data array leaves the
                        // list empty, and the redraw then shows no rows.
                        mList.clear();
                        for (int index = 0; index < jsonArray.length(); index++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(index);
                            // Gson maps each array element onto a DataBean by field name. Elements
                            // are read in order, so a list index matches the element's position in
                            // the server array.
                            DataBean dataBean = new Gson()
                                    .fromJson(jsonObject1.toString(), DataBean.class);
                            mList.add(dataBean);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A reply that parses but carries any other errorCode keeps the current
                        // list and only shows this toast.
                        ToastUtils.makeText(MyAddressActivity.this, "服务器连接失败，请稍后连接");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // Transport failures, such as no connection or a non-2xx status, show the shared
                // connection-error string and leave the list as it was.
                showToast(R.string.connect_error);
            }
        });
    }

    @Override
    protected void addListener() {
        super.addListener();

        // The adapter reports which row's delete control was tapped, passing that address's id and
        // its row index.
        adapter.setOnClickCallBackListening(new AddBuildingAdapter.OnClickCallBackListeningVermiceli() {
            @Override
            public void onClickCallAttentionw(String addressId, int position) {
                //删除地址
                deleteAddressInfo(addressId, position);
            }
        });

    }

    /**
     * 删除地址信息
     */
    private void deleteAddressInfo(final String addressId, final int position) {

        // The address to delete goes out as data.id inside the same ReuestObject envelope that the
        // list request uses.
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
        mClient.post(HttpConfig.SERVICE + HttpConfig.DELETE_USER_RECEIVING_ADDRESS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    String result = new String(bytes, "UTF-8");
                    LogUtils.d("TAG", "删除地址返回数据：" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("errorCode").equals(HttpConfig.RESUlTCODE_SUCCESS)) {
                        ToastUtils.makeText(MyAddressActivity.this, "删除成功");
                        // position was captured when delete was tapped, so it must still index the
                        // same row when the reply arrives. For example, deleting index 1 of a
                        // 3-row list leaves the former rows 0 and 2 at indices 0 and 1.
                        mList.remove(position);
                        adapter.notifyDataSetChanged();


                    } else {
                        ToastUtils.makeText(MyAddressActivity.this, "服务器连接失败，请稍后连接");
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
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_myaddress_rel_back:
                finish();
                break;
            case R.id.act_myaddress_btn_add:
                // Opens AddressActivity with the "isAdd" extra set to "0". A newly added address
                // appears through the reload that onRestart triggers when the user comes back.
                startActivity(new Intent(this, AddressActivity.class).putExtra("isAdd", "0"));
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on every return to this screen after it was stopped, replacing the whole list
        // with the server's current data.
        requestAddressList();
    }
}
