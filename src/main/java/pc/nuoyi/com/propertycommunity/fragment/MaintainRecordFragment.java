/*
 * Lists repair records grouped under response keys for the owner whose proprietorid is stored in
 * preferences. initData binds MaintainRecordAdapter to mList and calls getMaintainRecor once. That
 * request posts a ReuestObject carrying the stored id and the local IP. When the response reports
 * success, each key of its data object becomes a DataBean holding that key's records, the beans
 * are appended to mList, and the view switches between the list and the empty-state layout. The
 * pull-to-refresh handlers only end their animations after a delay.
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
import com.google.gson.JsonElement;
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
import pc.nuoyi.com.propertycommunity.adapter.MaintainRecordAdapter;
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

public class MaintainRecordFragment extends BaseFragment {
    private PullToRefreshLayout pull_layout;
    private PullableListView pull_lv;
    private MaintainRecordAdapter adapter;
    /**
     * Passed to the adapter in initData and filled by the response callback before
     * notifyDataSetChanged.
     */
    private List<DataBean> mList=new ArrayList<>();
    private LinearLayout layout_not;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_maintainrecord,container,false);
    }

    @Override
    protected void findViewsById(View view) {
        super.findViewsById(view);
        pull_layout= (PullToRefreshLayout) view.findViewById(R.id.fragment_maintainrecord_pull_layout);
        pull_lv= (PullableListView) view.findViewById(R.id.fragment_maintainrecord_pull_lv);
        layout_not= (LinearLayout) view.findViewById(R.id.fragment_maintainrecord_layout_not);
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new MaintainRecordAdapter(mList,getActivity());
        pull_lv.setAdapter(adapter);
        getMaintainRecor();
    }
    //请求维修列表
    private void getMaintainRecor() {
        RequestParams params=new RequestParams();
        ReuestObject reuestObject = new ReuestObject();
        // ClientDevice is sent with no fields set.
        ClientDevice clientDevice = new ClientDevice();
        reuestObject.setClientDevice(clientDevice);
        reuestObject.setProprietorid(PreferencesUtils.getSharePreStr(getActivity(),"proprietorid"));
        reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(getActivity()));
        Gson gson=new Gson();
        // Gson's tree form of the request is stored under "data".
        JsonElement jsonElement=gson.toJsonTree(reuestObject);
        params.put("data", jsonElement);
        AsyncHttpClient mClient=new AsyncHttpClient();
        mClient.post(HttpConfig.SERVICE + HttpConfig.GET_MY_FIX_RECORD, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = null;
                try {
                    // The body is decoded as UTF-8. The only checked exception this try handles is
                    // the one for that charset name.
                    result = new String(responseBody,"UTF-8");
                    LogUtils.d("TAG","请求维修列表返回数据："+result);
                    JSONObject jsonObject=JSONObject.parseObject(result,JSONObject.class);
                    // errorCode is compared as a string with HttpConfig.RESUlTCODE_SUCCESS. Any
                    // other code shows a connection toast and leaves mList as it was.
                    if (jsonObject.getString("errorCode").equals(HttpConfig.RESUlTCODE_SUCCESS)){
                        String data=jsonObject.getString("data");
                        JSONObject dataobject=JSONObject.parseObject(data,JSONObject.class);
                        // Each key of data becomes DataBean.month, and its value must be an array
                        // of record objects. For example, {"k":[r1,r2]} yields one bean with month
                        // "k" and two DataRecords. A non-array value fails the cast below.
                        Set<Map.Entry<String,Object>> entries=dataobject.entrySet();
                        Iterator<Map.Entry<String,Object>> iterator   = entries.iterator();
                        while (iterator.hasNext()){
                            Map.Entry<String,Object> entry = iterator.next();
                            // 返回此映射项的键
                            DataBean bean=new DataBean();
                            bean.month = entry.getKey();
                            JSONArray jsonArray= (JSONArray) entry.getValue();
                            for (int i=0;i<jsonArray.size();i++){
                                JSONObject jsonArrayObject=jsonArray.getJSONObject(i);
                                // fastjson writes each element back to JSON text, and Gson reads
                                // it into a DataRecord.
                                DataRecord dataRecord= new Gson().fromJson(jsonArrayObject.toString(), DataRecord.class);
                                bean.mList.add(dataRecord);
                            }
                            // Beans are appended to whatever mList already holds.
                            mList.add(bean);

                        }
                        adapter.notifyDataSetChanged();
                        // The empty-state layout is shown only when mList is still empty after the
                        // loop, that is, when data had no keys and mList held nothing before.
                        if (mList.size()==0){
                            layout_not.setVisibility(View.VISIBLE);
                            pull_layout.setVisibility(View.GONE);
                        }else{
                            layout_not.setVisibility(View.GONE);
                            pull_layout.setVisibility(View.VISIBLE);
                        }
                    } else{
                            ToastUtils.makeText(getActivity(),"服务器连接异常，请稍后连接..");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Both callbacks post a Runnable with a 2000 ms delay to a new Handler, then report
        // completion to the layout; neither one reloads mList.
        pull_layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pull_lv.canPullDown();
                        pull_layout.refreshFinish(0);
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 千万别忘了告诉控件加载完毕了哦！
                        pull_lv.canPullUp();
                        pull_layout.loadmoreFinish(0);
                    }
                }, 2000);
            }
        });

    }
}
