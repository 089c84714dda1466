/*
 * Loads the owner's payment records from the server once, when the fragment's data is initialised,
 * and shows them in a pull-to-refresh list grouped by month. initData builds the adapter over
 * mList and then calls getPayRecord. Its success callback fills that same list, notifies the
 * adapter and switches between the list and the empty-state layout. The pull-down and pull-up
 * listeners only close their gestures after a delay and send no request.
 */
package pc.nuoyi.com.propertycommunity.fragment;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.config.HttpConfig;
import pc.nuoyi.com.propertycommunity.adapter.PayRecordAdapter;
import pc.nuoyi.com.propertycommunity.bean.DataBean;
import pc.nuoyi.com.propertycommunity.bean.DataRecord;
import pc.nuoyi.com.propertycommunity.entity.ClientDevice;
import pc.nuoyi.com.propertycommunity.entity.ReuestObject;
import pc.nuoyi.com.propertycommunity.newbase.BaseFragment;
import pc.nuoyi.com.propertycommunity.utils.LogUtils;
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;
import pc.nuoyi.com.propertycommunity.view.PullToRefreshLayout;
import pc.nuoyi.com.propertycommunity.view.PullableListView;

public class PayRecordFragment extends BaseFragment{

    private PullToRefreshLayout pull_layout;
    private PullableListView pull_lv;
    private LinearLayout layout_not;
    /**
     * Backing list handed to PayRecordAdapter in initData. The response callback adds to this same
     * instance, so it must only be mutated, never replaced, for notifyDataSetChanged to show the
     * new rows.
     */
    private List<DataBean> mList=new ArrayList<DataBean>();
    private PayRecordAdapter adapter;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_payrecord,container,false);
    }

    @Override
    protected void findViewsById(View view) {
        super.findViewsById(view);
        pull_layout=(PullToRefreshLayout) view.findViewById(R.id.fragment_payrecord_pull_layout);
        pull_lv=(PullableListView) view.findViewById(R.id.fragment_payrecord_pull_lv);
        layout_not=(LinearLayout) view.findViewById(R.id.fragment_payrecord_layout_not);

    }

    @Override
    protected void initData() {
        super.initData();
        // Created before getPayRecord starts because the response callback calls
        // adapter.notifyDataSetChanged, which needs the adapter to exist.
        adapter=new PayRecordAdapter(mList,getActivity());
        pull_lv.setAdapter(adapter);
        getPayRecord();
    }

    // 获取缴费记录
    private void getPayRecord() {
        // The request body is a single "data" parameter holding the JSON tree of a ReuestObject.
        // It carries a new ClientDevice, the proprietorid stored in preferences and the device's
        // local IP address.
        RequestParams params = new RequestParams();
        ReuestObject reuestObject = new ReuestObject();
        ClientDevice clientDevice = new ClientDevice();
        reuestObject.setClientDevice(clientDevice);
        reuestObject.setProprietorid(PreferencesUtils.getSharePreStr(getActivity(), "proprietorid"));
        reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(getActivity()));
        params.put("data", new Gson().toJsonTree(reuestObject));
        AsyncHttpClient mClient = new AsyncHttpClient();
        mClient.post(HttpConfig.SERVICE + HttpConfig.GET_MY_FEERECORD, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    String content = new String(bytes, "UTF-8");
                    LogUtils.d("TAG","获取缴费记录返回数据："+content);
                    // Only an errorCode equal to HttpConfig.RESUlTCODE_SUCCESS leads to parsing;
                    // any other code shows the connection toast and leaves the list as it is.
                    JSONObject object = JSONObject.parseObject(content, JSONObject.class);
                    String errorcode = object.getString("errorCode");
                    if (errorcode.equals(HttpConfig.RESUlTCODE_SUCCESS)) {
                        String data=object.getString("data");
                        // "data" is an object whose keys are months and whose values are arrays of
                        // records. For example, one key with a two-element array becomes one
                        // DataBean with that key as month and two DataRecord entries.
                        JSONObject dataObject=JSONObject.parseObject(data,JSONObject.class);
                        Set<Map.Entry<String,Object>> entries = dataObject.entrySet();
                        Iterator<Map.Entry<String,Object>> iterator = entries.iterator();
                        while (iterator.hasNext()){
                            Map.Entry<String,Object> next = iterator.next();
                            DataBean bean=new DataBean();
                            bean.month = next.getKey();
                            // Each value is cast to JSONArray; a value of another JSON type throws
                            // ClassCastException, which the catch below does not cover.
                            JSONArray array = (JSONArray)(next.getValue());
                            for (int j=0;j<array.size();j++){
                                JSONObject jsonObj=array.getJSONObject(j);
                                // Each element is turned back into a string and mapped onto
                                // DataRecord by Gson.
                                DataRecord record=new Gson().fromJson(jsonObj.toString(),DataRecord.class);
                                bean.mList.add(record);
                            }
                            // Beans are appended without clearing mList; in this class
                            // getPayRecord runs only from initData.
                            mList.add(bean);
                        }
                        adapter.notifyDataSetChanged();
                        // An empty "data" object leaves mList empty, which hides the list and
                        // shows layout_not instead.
                        if (mList.size()==0){
                            layout_not.setVisibility(View.VISIBLE);
                            pull_layout.setVisibility(View.GONE);
                        }else{
                            layout_not.setVisibility(View.GONE);
                            pull_layout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtils.makeText(getActivity(), "服务器连接异常，请稍后连接..");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        pull_layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 2000 ms after the pull-down; nothing is fetched, the gesture is
                        // only closed with refreshFinish(0).
                        pull_lv.canPullDown();
                        pull_layout.refreshFinish(0);
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Same delayed close for the pull-up gesture, with loadmoreFinish(0).
                        pull_lv.canPullUp();
                        pull_layout.loadmoreFinish(0);
                    }
                }, 2000);
            }
        });
    }

}
