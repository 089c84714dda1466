/*
 * Notice list for one category. The category arrives as the notifyType extra, read in initData,
 * which then builds the notice request and attaches a NoticeAdater over listItems. initActionBar
 * picks the title from the same value, so it depends on initData having run first. Tapping a row
 * opens NoticeDeailActivity with that row's id, and the back image closes the screen.
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.adapter.NoticeAdater;
import pc.nuoyi.com.propertycommunity.base.BaseActivity;
import pc.nuoyi.com.propertycommunity.entity.ClientDevice;
import pc.nuoyi.com.propertycommunity.entity.Notice;
import pc.nuoyi.com.propertycommunity.entity.ReuestObject;
import pc.nuoyi.com.propertycommunity.utils.CommonUtils;
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;

public class NoticeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView btn_left;
    private TextView txt_title;
    private LinearLayout ll_emergency;
    private ListView lv_notice;
    private List<Map<String, Object>> listItems;
    private NoticeAdater adapter;
    /**
     * Category code "1" to "4" as set by NoticeListActivity. It is sent in the request and also
     * chooses the title.
     */
    private String notifyType;
    /**
     * Sent as the Notice limitsize, held as a string and not a number.
     */
    private String limitsize="15";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_notice_list);
        listItems = new ArrayList<Map<String, Object>>();
        btn_left = (ImageView) findViewById(R.id.btn_left);
        txt_title = (TextView) findViewById(R.id.txt_title);
        lv_notice = (ListView) findViewById(R.id.lv_notice);
        btn_left.setOnClickListener(this);
        lv_notice.setOnItemClickListener(this);

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Precondition: the launching Intent carries a notifyType String extra. getExtras returns
        // null when no extras were put, and switching on a null String throws
        // NullPointerException.
        notifyType = intent.getExtras().getString("notifyType") ;
        getNewsNotice();
        adapter = new NoticeAdater(CommonUtils.getContext(), listItems);
         lv_notice.setAdapter(adapter);
         adapter.notifyDataSetChanged();

    }

    @Override
    protected void initActionBar() {
        btn_left.setImageResource(R.drawable.bacb_title);
        // "1" to "4" choose the emergency, property notice, system message and @我的 titles. Any
        // other value leaves the layout's own title text.
        switch(notifyType) {
            case "1":
                txt_title.setText(R.string.emergency_notification);
                break;
            case "2":
                txt_title.setText(R.string.property_notice);
                break;
            case "3":
                txt_title.setText(R.string.system_message);
                break;
            case "4":
                txt_title.setText("@我的");
                break;

        }

    }

    @Override
    public void onClick(View v) {
        // Only btn_left registers this listener, so any click here means back.
        finish();
    }

    /**
     * 获取新闻通知的列表
     */
    public void getNewsNotice() {

        RequestParams params = new RequestParams();
        try {
            ReuestObject reuestObject = new ReuestObject();
            ClientDevice clientDevice = new ClientDevice();
            clientDevice.setApi(PhoneInfoUtils.getApi(CommonUtils.getContext()));
            clientDevice.setOsVersion(PhoneInfoUtils.getEdition(CommonUtils.getContext()));
            clientDevice.setResolution(PhoneInfoUtils.getWindow(CommonUtils.getContext()));
            reuestObject.setClientDevice(clientDevice);
            Notice notice = new Notice();
            notice.setLimitsize(limitsize);
            notice.setNotifytype(notifyType);
            reuestObject.setData(notice);
            reuestObject.setProprietorid("2");
            reuestObject.setUserPhone("");
            reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(CommonUtils.getContext()));
            params.put("data", new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(reuestObject)));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(NoticeActivity.this, NoticeDeailActivity.class);
        // Each row map must hold an id key. Its toString value becomes the id extra that
        // NoticeDeailActivity reads in initView.
        intent.putExtra("id", listItems.get(position).get("id").toString());
        startActivity(intent);

    }
}
