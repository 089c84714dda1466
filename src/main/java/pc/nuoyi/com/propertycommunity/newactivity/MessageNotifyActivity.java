/*
 * Shows the message categories as a list built from ListDataProject.messageList() and asks the
 * server whether each category has been read. messageStatus posts the owner id and the local IP,
 * saves the three returned read flags (propertyIsRead, systemIsRead, urgencyIsRead) in shared
 * preferences and then redraws the list. It runs once in initData and again on every onRestart, so
 * the flags are fetched again each time the user comes back to this screen. Tapping a row opens
 * MessageListActivity with that row's title and position.
 */
package pc.nuoyi.com.propertycommunity.newactivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.config.HttpConfig;
import pc.nuoyi.com.propertycommunity.adapter.MessageNotifyAdapter;
import pc.nuoyi.com.propertycommunity.bean.DataBean;
import pc.nuoyi.com.propertycommunity.entity.ClientDevice;
import pc.nuoyi.com.propertycommunity.entity.ReuestObject;
import pc.nuoyi.com.propertycommunity.newbase.BaseActivity;
import pc.nuoyi.com.propertycommunity.utils.ListDataProject;
import pc.nuoyi.com.propertycommunity.utils.LogUtils;
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;

public class MessageNotifyActivity extends BaseActivity {


    /**
     * Bound in initViews. initData and addListener both dereference it, so initViews has to run
     * before either of them.
     */
    private ListView messagenotify_lv;
    /**
     * The fixed category rows from ListDataProject, handed to the adapter as its data.
     */
    private List<DataBean> mList;
    private MessageNotifyAdapter adapter;


    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_messagenotify);
    }

    @Override
    protected void initViews() {
        super.initViews();

        messagenotify_lv = (ListView) findViewById(R.id.act_messagenotify_lv);

        // The back row goes through onClick below, which finishes the activity.
        findViewById(R.id.act_messagenotify_rel_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The request starts before adapter is assigned. Its reply only comes back through the
        // asynchronous callback after initData has returned, and by then the lines below have set
        // the adapter that the callback redraws.
        messageStatus();
        mList = ListDataProject.messageList();

        adapter = new MessageNotifyAdapter(this, mList);
        messagenotify_lv.setAdapter(adapter);

    }

    //消息状态查询
    private void messageStatus() {
        // The body is one form field "data" holding the Gson JSON tree of a ReuestObject. That
        // object carries an empty ClientDevice, the saved proprietorid and the device's local IP.
        RequestParams params = new RequestParams();
        ReuestObject reuestObject = new ReuestObject();
        ClientDevice clientDevice = new ClientDevice();
        reuestObject.setClientDevice(clientDevice);
        reuestObject.setProprietorid(PreferencesUtils.getSharePreStr(this, "proprietorid"));
        reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(this));
        params.put("data", (new Gson().toJsonTree(reuestObject)));
        AsyncHttpClient mClient = new AsyncHttpClient();
        mClient.post(HttpConfig.SERVICE + HttpConfig.MESSAGE_TYPE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    String result = new String(bytes, "UTF-8");
                    LogUtils.d("TAG", "查询消息类型返回数据：" + result);
                    JSONObject json = new JSONObject(result);
                    // Only a success errorCode overwrites the stored flags. Any other code leaves
                    // the earlier values in preferences.
                    if (json.getString("errorCode").equals(HttpConfig.RESUlTCODE_SUCCESS)) {
                        //成功
                        JSONObject json1 = json.getJSONObject("data");
                        PreferencesUtils.putSharePre(MessageNotifyActivity.this, "propertyIsRead", json1.getString("propertyIsRead"));
                        PreferencesUtils.putSharePre(MessageNotifyActivity.this, "systemIsRead", json1.getString("systemIsRead"));
                        PreferencesUtils.putSharePre(MessageNotifyActivity.this, "urgencyIsRead", json1.getString("urgencyIsRead"));
                    }
                    // Runs for any reply that parses, success or not, so the rows are redrawn
                    // either way. A body that is not JSON, or that lacks errorCode or a flag,
                    // throws JSONException, and this line is skipped.
                    adapter.notifyDataSetChanged();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures change nothing: the stored flags stay as they were and no message
            // is shown.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches the flags again whenever the activity returns to the front after being stopped,
        // for example after coming back from MessageListActivity.
        messageStatus();
    }

    @Override
    protected void addListener() {
        super.addListener();

        messagenotify_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item comes from the adapter at the tapped index. The same index is also sent
                // as the "position" extra alongside the title.
                DataBean dataBean  = (DataBean) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra("messagenotifytitle",dataBean.messagenotifytitle);
                intent.putExtra("position",position);
                intent.setClass(MessageNotifyActivity.this, MessageListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_messagenotify_rel_back:
                finish();
                break;

        }
    }
}
