/*
 * Shows a paged list of gatherings fetched from the server. A banner opens the details screen, and
 * a title-bar action opens the organizing screen. initData starts the asynchronous request and
 * then attaches an adapter over the shared listItems. The success callback later appends rows to
 * that list and calls notifyDataSetChanged. Each row maps the item's JSON keys to string values,
 * except "status", which statusIcon replaces with a drawable resource id.
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.adapter.BureauAdapter;
import pc.nuoyi.com.propertycommunity.base.BaseActivity;
import pc.nuoyi.com.propertycommunity.config.HttpConfig;
import pc.nuoyi.com.propertycommunity.entity.Bureau;
import pc.nuoyi.com.propertycommunity.entity.ClientDevice;
import pc.nuoyi.com.propertycommunity.entity.ReuestObject;
import pc.nuoyi.com.propertycommunity.utils.CommonUtils;
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;

/**
 * 功能：约屋列表
 */
public class BureauActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    private ImageView btn_left;//返回
    private TextView txt_title;//标题
    private TextView btn_right;//组织活动
    private RelativeLayout rl_bureau_id;//轮播图
    private ListView lv_bureau_list;//约屋列表的集合
    private BureauAdapter adapter;
    //数据集合
    private List<Map<String, Object>> listItems;
    /**
     * Page size, sent as a string.
     */
    private String limitSize = "10";
    /**
     * 1-based page number, converted to a string when the request is built.
     */
    private int pageIndex = 1;
    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_bureau);
        // Created here so it exists before initData hands it to the adapter and the response
        // callback fills it.
        listItems       = new ArrayList<>();
        btn_left        = (ImageView)  this.findViewById(R.id.btn_left);
        txt_title       = (TextView) this.findViewById(R.id.txt_title);
        btn_right       = (TextView) this.findViewById(R.id.txt_right);
        rl_bureau_id    = (RelativeLayout)  this.findViewById(R.id.rl_bureau_id);
        lv_bureau_list  = (ListView)  this.findViewById(R.id.lv_bureau_list);


        lv_bureau_list.setOnItemClickListener(this);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        rl_bureau_id.setOnClickListener(this);

    }
    /**
     * 请求数据
     */
    @Override
    protected void initData() {
        // The request only starts here; its response comes back later, after the next two lines
        // have assigned adapter, which onSuccess then uses.
        getBureauList();
        adapter = new BureauAdapter(CommonUtils.getContext(),listItems);
        lv_bureau_list.setAdapter(adapter);
    }
    /**
     * 初始化ActionBar
     */
    @Override
    protected void initActionBar() {
        btn_left.setImageResource(R.drawable.bacb_title);
        txt_title.setText("约局");

        btn_right.setText("组织活动");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left://返回
                this.finish();
                break;
            case R.id.txt_right://组织活动
                Intent organize = new Intent(this,OrganizeActivity.class);
                startActivity(organize);

                break;
            case R.id.rl_bureau_id://进入约局详情
                Intent intent = new Intent(this,BureauDetailsActivity.class);
                startActivity(intent);
                break;
        }
    }
    /**
     * 获取约屋列表
     */
    private void getBureauList(){
        RequestParams params = new RequestParams();
        try {
            ReuestObject reuestObject = new ReuestObject();
            ClientDevice clientDevice = new ClientDevice();
            clientDevice.setApi(PhoneInfoUtils.getApi(CommonUtils.getContext()));//设备名称
            clientDevice.setOsVersion(PhoneInfoUtils.getEdition(CommonUtils.getContext()));//版本号
            clientDevice.setResolution(PhoneInfoUtils.getWindow(CommonUtils.getContext()));//分辨率
            reuestObject.setClientDevice(clientDevice);

            Bureau bureau = new Bureau();
            bureau.setLimitsize(limitSize);
            bureau.setPageindex(String.valueOf(pageIndex));
            reuestObject.setData(bureau);

            // This request sends a fixed proprietor id "2" and an empty user phone.
            reuestObject.setProprietorid("2");
            reuestObject.setUserPhone("");
            reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(CommonUtils.getContext()));
            params.put("data", new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(reuestObject)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The post is issued even if building the envelope failed, in which case params has no
        // "data".
        new AsyncHttpClient().post(HttpConfig.SERVICE + HttpConfig.LIST_OF_APPROXIMATELY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
                    // Any errorCode other than the success code shows the server's errorMessage,
                    // and the list is left unchanged.
                    if (json.getString("errorCode").equals(HttpConfig.RESUlTCODE_SUCCESS)) {
                        JSONArray array = json.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            Map<String, Object> map = new HashMap<>();
                            for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                                String key = keys.next();
                                // getString turns every value, numbers included, into a string for
                                // the adapter.
                                map.put(key, item.getString(key));
                            }
                            // Overwrites the string status with an int drawable id. For example,
                            // "2" becomes presence_busy, and a missing status gives "" from
                            // optString, which becomes presence_away.
                            map.put("status", statusIcon(item.optString("status")));
                            // Rows are appended and listItems is not cleared here, so each
                            // successful response adds to the rows already shown.
                            listItems.add(map);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.makeText(BureauActivity.this, json.getString("errorMessage"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastUtils.showText(BureauActivity.this, R.string.connect_error, 1000);
            }
        });
    }

    /**
     * 审核状态的图标：1通过，2拒绝，其余为审核中
     */
    private int statusIcon(String status) {
        // Comparing from the literal side means a null status falls through to presence_away
        // without an exception.
        if ("1".equals(status)) {
            return android.R.drawable.presence_online;
        } else if ("2".equals(status)) {
            return android.R.drawable.presence_busy;
        }
        return android.R.drawable.presence_away;
    }
}
