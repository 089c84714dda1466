/*
 * Message list for one message type. The title comes from the launching intent, or once from a
 * stored preference, and the type is derived from the intent's position extra. requestMessageList
 * posts the type with a row limit, then replaces the adapter's backing list with the whole
 * response. Pull-down resets the limit to 10 and pull-up raises it by 10; both reload from the
 * first row. Tapping a row stores its id in preferences and opens OpenMessageNotifyActivity, and
 * onRestart reloads the list on return.
 */
package pc.nuoyi.com.propertycommunity.newactivity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.config.HttpConfig;
import pc.nuoyi.com.propertycommunity.adapter.MessageListAdapter;
import pc.nuoyi.com.propertycommunity.bean.DataBean;
import pc.nuoyi.com.propertycommunity.entity.ClientDevice;
import pc.nuoyi.com.propertycommunity.entity.ReuestObject;
import pc.nuoyi.com.propertycommunity.newbase.BaseActivity;
import pc.nuoyi.com.propertycommunity.utils.LogUtils;
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;
import pc.nuoyi.com.propertycommunity.view.PullToRefreshLayout;
import pc.nuoyi.com.propertycommunity.view.PullableListView;

/**
 * @Description 消息列表
 */
public class MessageListActivity extends BaseActivity {

    private TextView tv_title;
    private MessageListAdapter adapter;
    private PullToRefreshLayout mPullLayout;
    private PullableListView mListView;
    private String title;
    private Intent intent;
    private String hometitle;
    /**
     * Index taken from the intent extra "position" (default 0); it is sent as notifytype
     * position+1.
     */
    private int position;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<DataBean> mList = new ArrayList<>();
    /**
     * Row limit sent as limitSize, not a page index: it goes 10, 20, 30 with each load-more and
     * returns to 10 on refresh.
     */
    private int page=10;
    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_messagelist);

    }

    @Override
    protected void initViews() {
        super.initViews();

        tv_title = (TextView) findViewById(R.id.act_messagelist_tv_title);

        mPullLayout = (PullToRefreshLayout) findViewById(R.id.act_attention_refresh_view);
        mListView = (PullableListView) findViewById(R.id.act_attention_lv);

        findViewById(R.id.act_messagelist_rel_back).setOnClickListener(this);
    }


    @Override
    protected void initData() {
        super.initData();
        adapter = new MessageListAdapter(mList,this);
        hometitle = PreferencesUtils.getSharePreStr(MessageListActivity.this,"messagenotifytitle");

        intent = getIntent();
        // The intent title is applied first so that the stored title below can override it.
        if (intent != null) {
            title = intent.getStringExtra("messagenotifytitle");
            position = intent.getIntExtra("position",0);
            tv_title.setText(title);
        }
        mListView.setAdapter(adapter);

        // A non-blank stored title wins only once; writing "" back means the next open falls back
        // to the intent title.
        if(StringUtils.isNotBlank(hometitle)){
            tv_title.setText(hometitle);
            hometitle = "";
            PreferencesUtils.putSharePre(MessageListActivity.this,"messagenotifytitle",hometitle);
        }

        requestMessageList();

    }

    /**
     * 请求消息列表
     */
    private void requestMessageList(){
        RequestParams params = new RequestParams();
        ReuestObject reuestObject = new ReuestObject();
        ClientDevice clientDevice = new ClientDevice();
        DataBean dataBean = new DataBean();
        // Example: position 0 sends notifytype "1", and position 2 sends "3".
        dataBean.notifytype = (position+1)+"";//消息类型
        dataBean.limitSize = page+"";//查询条数
        reuestObject.setClientDevice(clientDevice);
        reuestObject.setData(dataBean);
        reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(MessageListActivity.this));
        reuestObject.setProprietorid(PreferencesUtils.getSharePreStr(MessageListActivity.this,"proprietorid"));
        params.put("data", new Gson().toJsonTree(reuestObject));
        AsyncHttpClient mClient = new AsyncHttpClient();
        mClient.post(HttpConfig.SERVICE + HttpConfig.OBTAIN_USER_INFORMATION,params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The list is cleared before parsing, so an error code or a parse error leaves it
                // empty and the refresh below shows no rows. A network failure goes to onFailure
                // instead and keeps the previous rows.
                mList.clear();

                try {
                    String dataResult = new String(bytes,"UTF-8");
                    LogUtils.d("TAG","请求消息列表返回数据："+dataResult);
                    JSONObject object = new JSONObject(dataResult);
                    if(object.getString("errorCode").equals(HttpConfig.RESUlTCODE_SUCCESS)){
                        JSONArray messageArray = object.getJSONArray("data");
                        for (int j = 0; j < messageArray.length(); j++) {
                            JSONObject data = messageArray.getJSONObject(j);
                            // Each array element is turned back into a string and mapped to
                            // DataBean by Gson; keys with no matching field are ignored.
                            DataBean dataBean1 = new Gson().fromJson(data.toString(),DataBean.class);
                            mList.add(dataBean1);
                        }
                    }
                    else {
                        ToastUtils.makeText(MessageListActivity.this,"服务器连接异常，请稍后连接");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.makeText(MessageListActivity.this,"服务器连接异常，请稍后连接");
                }
                // Runs on every response that reaches onSuccess, whatever the error code.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                showToast(R.string.connect_error);
            }
        });
    }

    @Override
    protected void addListener() {
        super.addListener();
        mPullLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // After a two-second delay, the refresh indicator is finished with code 0 right
                // after the request is sent, not when its response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page=10;
                        mListView.canPullDown();
                        requestMessageList();
                        mPullLayout.refreshFinish(0);
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: after two load-mores page is 30, so the request asks for up to
                        // 30 rows and the whole list is redrawn from the first row.
                        page=page+10;
                        mListView.canPullUp();
                        requestMessageList();
                        mPullLayout.loadmoreFinish(0);
                    }
                }, 2000);

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds only if MessageListAdapter's getItem returns DataBean entries.
                // The position parameter here is the tapped row and shadows the field of the same
                // name.
                DataBean dataBean = (DataBean) parent.getItemAtPosition(position);
                // The tapped message's id is passed on through the "id" preference key rather than
                // an intent extra.
                PreferencesUtils.putSharePre(MessageListActivity.this,"id",dataBean.id);
                startActivity(new Intent(MessageListActivity.this,OpenMessageNotifyActivity.class));
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Reloads with the current row limit whenever the user comes back to this screen, for
        // example after viewing an opened message.
        requestMessageList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_messagelist_rel_back://返回

                finish();

                break;
        }
    }

}
