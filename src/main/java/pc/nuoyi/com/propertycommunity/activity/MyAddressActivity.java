/*
 * Address list screen. initView binds the title bar and the list, initData builds the address
 * request and attaches an AddressAdapter over listItem, and initActionBar labels the back and add
 * buttons. The add button opens AddressActivity and the back button closes this screen. initData
 * and initActionBar use views assigned in initView, so initView has to run first.
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.adapter.AddressAdapter;
import pc.nuoyi.com.propertycommunity.base.BaseActivity;
import pc.nuoyi.com.propertycommunity.entity.ClientDevice;
import pc.nuoyi.com.propertycommunity.entity.ReuestObject;
import pc.nuoyi.com.propertycommunity.utils.CommonUtils;
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;

public class MyAddressActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btn_left;
    private TextView txt_title;
    private Button btn_login;
    private ListView lv_address;
    /**
     * Rows shown by AddressAdapter, one map per address. The list is created in initView and
     * handed to the adapter in initData.
     */
    private List<Map<String, Object>> listItem;
    private AddressAdapter mAddressAdapter;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_address_list);
        listItem = new ArrayList<Map<String, Object>>();
        btn_left = (ImageView) findViewById(R.id.btn_left);
        txt_title = (TextView) findViewById(R.id.txt_title);
        btn_login = (Button) findViewById(R.id.btn_login);
        lv_address = (ListView) findViewById(R.id.lv_address);
        btn_left.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // getAddress does not touch listItem, so the adapter starts with the empty list created in
        // initView.
        getAddress();
        mAddressAdapter = new AddressAdapter(MyAddressActivity.this, listItem);
        lv_address.setAdapter(mAddressAdapter);
    }

    @Override
    protected void initActionBar() {
        btn_left.setBackgroundResource(R.drawable.bacb_title);
        txt_title.setText(R.string.my_address);
        btn_login.setText(R.string.add_address);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_login:
                Intent intent = new Intent();
                // isAdd is sent as the String "0", so the receiver has to read it as a String
                // extra.
                intent.putExtra("isAdd", "0");
                intent.setClass(this, AddressActivity.class);
                startActivity(intent);
                break;
        }
    }
    /**
     * 获取地址列表
     */
    public void getAddress() {
        RequestParams params = new RequestParams();
        try {
            ReuestObject reuestObject = new ReuestObject();
            ClientDevice clientDevice = new ClientDevice();
            clientDevice.setApi(PhoneInfoUtils.getApi(CommonUtils.getContext()));
            clientDevice.setOsVersion(PhoneInfoUtils.getEdition(CommonUtils.getContext()));
            clientDevice.setResolution(PhoneInfoUtils.getWindow(CommonUtils.getContext()));
            reuestObject.setClientDevice(clientDevice);
            // The proprietor id is the fixed string "2" and the phone is empty, unlike
            // LoginActivity, which sends the typed number. Exceptions are only printed, and params
            // is left without data.
            reuestObject.setProprietorid("2");
            reuestObject.setUserPhone("");
            reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(CommonUtils.getContext()));
            params.put("data",new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(reuestObject)));

        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
