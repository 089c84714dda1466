/*
 * Detail screen for one notice. initView binds the title, content, company and time views and
 * reads the id extra. initData builds the detail request for that id together with the stored
 * user's proprietor id. initActionBar hides the title text, and the back image closes the screen.
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.base.BaseActivity;
import pc.nuoyi.com.propertycommunity.base.BaseApplication;
import pc.nuoyi.com.propertycommunity.entity.ClientDevice;
import pc.nuoyi.com.propertycommunity.entity.Notice;
import pc.nuoyi.com.propertycommunity.entity.ReuestObject;
import pc.nuoyi.com.propertycommunity.entity.UserInfo;
import pc.nuoyi.com.propertycommunity.utils.CommonUtils;
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;

public class NoticeDeailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btn_left;
    private TextView txt_title;
    private TextView tv_notice_deail_title;
    private TextView tv_notice_deail_content;
    private TextView tv_commpaiy;
    private TextView tv_commpaiy_time;
    /**
     * Notice id supplied by NoticeActivity. It is read in initView, so initData has to come after
     * initView.
     */
    private String id;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_emergency_deail);
        btn_left = (ImageView) findViewById(R.id.btn_left);
        txt_title = (TextView) findViewById(R.id.txt_title);
        tv_notice_deail_title = (TextView) findViewById(R.id.tv_notice_deail_title);
        tv_notice_deail_content = (TextView) findViewById(R.id.tv_notice_deail_content);
        tv_commpaiy = (TextView) findViewById(R.id.tv_commpaiy);
        tv_commpaiy_time = (TextView) findViewById(R.id.tv_commpaiy_time);
        btn_left.setOnClickListener(this);
        Intent intent = getIntent();
        // Requires extras on the Intent, since getExtras returns null when none were put.
        id = intent.getExtras().getString("id");

    }

    @Override
    protected void initData() {
       getNoticeDeail();
    }

    @Override
    protected void initActionBar() {
        btn_left.setImageResource(R.drawable.bacb_title);
        // INVISIBLE keeps the title's space in the layout, unlike GONE.
        txt_title.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // btn_left is the only view registered, so any click closes the screen.
        finish();
    }

    /**
     * 消息通知的明细
     */
    public void getNoticeDeail() {
        RequestParams params = new RequestParams();
        try {
            ReuestObject reuestObject = new ReuestObject();
            ClientDevice clientDevice = new ClientDevice();
            clientDevice.setApi(PhoneInfoUtils.getApi(CommonUtils.getContext()));
            clientDevice.setOsVersion(PhoneInfoUtils.getEdition(CommonUtils.getContext()));
            clientDevice.setResolution(PhoneInfoUtils.getWindow(CommonUtils.getContext()));
            reuestObject.setClientDevice(clientDevice);
            Notice notice = new Notice();
            notice.setId(id);
            reuestObject.setData(notice);
            // The proprietor id comes from the application's current mUserInfo. If that is null,
            // the exception lands in the catch below and is printed, and params gets no data
            // entry.
            UserInfo userInfo = BaseApplication.getApplication().mUserInfo;
            reuestObject.setProprietorid(userInfo.getProprietorid());
            reuestObject.setUserPhone("");
            reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(CommonUtils.getContext()));
            params.put("data", new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(reuestObject)));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
