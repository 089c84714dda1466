/*
 * Screen for adding a receiving address or editing an existing one, then saving it to the server.
 * initView wires the views and starts a background thread that loads a three-level region list
 * from RegionDAO into static lists shared by every instance. The thread then posts message 0x123
 * to the handler, which feeds the lists to the area picker on the main thread and unlocks the area
 * row. initData reads the "isAdd" extra, where "1" means edit and prefills the form from a passed
 * map. The save button leads to addAddress: edit mode goes through a confirmation dialog, add mode
 * through checkAddress. addAddress builds a JSON request and POSTs it, closing the screen when the
 * server reports success.
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.base.BaseActivity;
import pc.nuoyi.com.propertycommunity.base.BaseApplication;
import pc.nuoyi.com.propertycommunity.config.HttpConfig;
import pc.nuoyi.com.propertycommunity.db.RegionDAO;
import pc.nuoyi.com.propertycommunity.entity.Address;
import pc.nuoyi.com.propertycommunity.entity.ClientDevice;
import pc.nuoyi.com.propertycommunity.entity.RegionInfo;
import pc.nuoyi.com.propertycommunity.entity.ReuestObject;
import pc.nuoyi.com.propertycommunity.entity.UserInfo;
import pc.nuoyi.com.propertycommunity.utils.CommonUtils;
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;
import pc.nuoyi.com.propertycommunity.utils.StringUtils;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;
import pc.nuoyi.com.propertycommunity.view.OptionsPickerView;
import pc.nuoyi.com.propertycommunity.view.dialog.switchbutton.UISwitchButton;

public class AddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * "1" selects edit mode: prefilled fields, the edit title, the stored id and a confirmation
     * dialog on save. Any other value means add. It is "" until initData reads the intent extra.
     */
    private String isAdd = "";
    private ImageView btn_left;
    private TextView txt_title;
    private TextView txt_right;
    private RelativeLayout ll_area;
    private TextView tv_area;
    private EditText et_street;
    private EditText et_please_fill_in;
    private UISwitchButton usb_switch;
    private EditText et_consignee;
    private EditText et_phone_number;
    /**
     * Set by the switch listener, to "1" or "0"; it stays "0", the switch's starting state, until
     * the switch state actually changes.
     */
    private String state = "0";
    /**
     * Id of the address being edited, copied from the map's "id" entry. It stays "" for a new
     * address.
     */
    private String id = "";
    /**
     * A new dialog is built on each save in edit mode; its buttons dismiss it through this field.
     */
    MaterialDialog mMaterialDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_address);
        btn_left = (ImageView) findViewById(R.id.btn_left);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_right = (TextView) findViewById(R.id.txt_right);
        ll_area = (RelativeLayout) findViewById(R.id.ll_area);
        tv_area = (TextView) findViewById(R.id.tv_area);
        et_street = (EditText) findViewById(R.id.et_street);
        et_please_fill_in = (EditText) findViewById(R.id.et_please_fill_in);
        usb_switch = (UISwitchButton) findViewById(R.id.usb_switch);
        et_consignee = (EditText) findViewById(R.id.et_consignee);
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        btn_left.setOnClickListener(this);
        txt_right.setOnClickListener(this);
        // The picker must exist before the loader thread starts, because the handler calls
        // pvOptions as soon as 0x123 arrives.
        pvOptions = new OptionsPickerView<>(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                System.out.println(System.currentTimeMillis());
                // One loader at a time: a later instance waits for the lists an earlier one is
                // still filling, then finds them complete.
                synchronized (AddressActivity.class) {
                    // When lists filled by an earlier instance are found, the picker is fed
                    // without reading the database again.
                    if (provinces != null && cities != null && districts != null) {
                        handler.sendEmptyMessage(0x123);
                    } else {
                        //先有父，在有其他
                        provinces = (ArrayList<RegionInfo>) RegionDAO.getProvencesOrCity(1);
                        // cities.get(i) holds the children of provinces.get(i), and districts.get(i).get(j)
                        // holds the children of cities.get(i).get(j). The picker callback relies on
                        // this index alignment.
                        for (RegionInfo regionInfo : provinces) {
                            ArrayList<RegionInfo> q = (ArrayList<RegionInfo>) RegionDAO.getProvencesOrCityOnParent(regionInfo.getId());
                            cities.add(q);
                        }
                        for (ArrayList<RegionInfo> list1 : cities) {
                            ArrayList<ArrayList<RegionInfo>> list2 = new ArrayList<ArrayList<RegionInfo>>();
                            for (RegionInfo regionInfo : list1) {
                                // Each province's list of cities yields one list2 of district
                                // lists, so districts ends with the same length as cities and the
                                // same inner sizes.
                                ArrayList<RegionInfo> q = (ArrayList<RegionInfo>) RegionDAO.getProvencesOrCityOnParent(regionInfo.getId());
                                list2.add(q);
                            }
                            districts.add(list2);
                        }
                        // The message is sent from the worker thread. The handler was created on
                        // the main thread, so the picker and view calls in handleMessage run on
                        // the UI thread.
                        handler.sendEmptyMessage(0x123);
                    }
                }
            }
        }).start();

        pvOptions.setTitle("选择城市");
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            // The three selected positions index provinces, cities and districts in the same order, and the
            // three level names are joined with no separator.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                //返回的分别是三个级别的选中位置
                String tx = provinces.get(options1).getPickerViewText()
                        + cities.get(options1).get(option2).getPickerViewText()
                        + districts.get(options1).get(option2).get(options3).getPickerViewText();

                // Example: positions (0, 1, 2) give the name of provinces[0], then cities[0][1],
                // then districts[0][1][2], as one string.
                tv_area.setText(tx);
            }
        });

        ll_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the picker only works once the row is clickable, after the handler has
                // supplied the lists.
                pvOptions.show();
            }
        });

        // This keeps the picker from opening before any region data is set; the handler re-enables
        // the row.
        ll_area.setClickable(false);

        //修改开关按钮默认状态

        usb_switch.setChecked(false);

//监听开关按钮状态改变 ，默认是关的

        usb_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any change to the switch, whether from the user or from setChecked in initData
                // while this listener is attached, rewrites state.
                if (isChecked) {
                    state = "1";
                } else {
                    state = "0";
                }
            }
        });
    }


    /**
     * Static, so the loaded regions outlive the activity and are shared by every instance in the
     * process. It stays null until the first load.
     */
    static ArrayList<RegionInfo> provinces;

    /**
     * cities and districts start non-null, so a null provinces is what makes the loader query the database.
     */
    static ArrayList<ArrayList<RegionInfo>> cities = new ArrayList<ArrayList<RegionInfo>>();
    /**
     * Indexed as districts[province][city][district], matching the positions the picker reports.
     */
    static ArrayList<ArrayList<ArrayList<RegionInfo>>> districts = new ArrayList<ArrayList<ArrayList<RegionInfo>>>();


    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x123:
                    // Hands the three aligned lists to the picker. setSelectOptions(0, 0, 0) then
                    // starts each wheel at its first entry.
                    pvOptions.setPicker(provinces, cities, districts, true);
                    pvOptions.setCyclic(true, true, true);
                    pvOptions.setSelectOptions(0, 0, 0);
                    // Only now can the user open the picker.
                    ll_area.setClickable(true);
                    break;
            }
        }
    };

    /**
     * 地址区域的选择 pvOptions;
     */
    OptionsPickerView pvOptions;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The caller must supply an "isAdd" extra. isAdd.equals is then called without a null
        // check here, in initActionBar and in onClick.
        isAdd = intent.getExtras().getString("isAdd");
        if (isAdd.equals("1")) {
            // The "list" extra is a serialized map with the keys id, consignee, phone, street,
            // area, address and isdefault. Each value must be non-null because toString is called
            // on it.
            Map<String, Object> map = (Map< String, Object >) getIntent().getSerializableExtra("list");
            id = map.get("id").toString();
            et_consignee.setText(map.get("consignee").toString());
            et_phone_number.setText(map.get("phone").toString());
            et_street.setText(map.get("street").toString());
            tv_area.setText(map.get("area").toString());
            et_please_fill_in.setText(map.get("address").toString());
            // The string "1" turns the default switch on; any other value leaves it off.
            if (map.get("isdefault").toString().equals("1")) {
                usb_switch.setChecked(true);
            } else {
                usb_switch.setChecked(false);
            }

        }
    }

    @Override
    protected void initActionBar() {
        btn_left.setBackgroundResource(R.drawable.bacb_title);

        // The title follows the same "1" test as initData, so it shows edit or add to match the
        // mode.
        if (isAdd.equals("1")) {
            txt_title.setText(R.string.update_new_address);
        } else {
            txt_title.setText(R.string.add_new_address);
        }
        txt_right.setText("保存");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.txt_right:
                // The fields are read once, at click time, into finals so the dialog listener can
                // capture them. Edits made while the dialog is open are not saved.
                final String consignee = et_consignee.getText().toString();
                final String phone_number = et_phone_number.getText().toString();
                final String area = tv_area.getText().toString();
                final String please_fill_in = et_please_fill_in.getText().toString();
                final String street = et_street.getText().toString();

                // With isAdd "1", a well-formed phone is asked for first, then confirmation leads
                // straight to addAddress without passing through checkAddress.
                if (isAdd.equals("1")) {
                    mMaterialDialog = new MaterialDialog(this);
                    // The dialog appears only when the phone passes isMobileNum. Otherwise
                    // isMobileNum has already shown the error toast and nothing is sent.
                    if (mMaterialDialog != null && isMobileNum(phone_number)) {

                        mMaterialDialog.setTitle("提示").setMessage("确定要修改地址吗?")
                                .setPositiveButton("OK", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mMaterialDialog.dismiss();

                                        addAddress(consignee, phone_number, area, please_fill_in, street);
                                    }
                                })
                                .setNegativeButton("CANCEL", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMaterialDialog.dismiss();
                                    }
                                }).setCanceledOnTouchOutside(true)
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {

                                    }
                                }).show();

                    }

                } else {
                    // Add mode validates every field before anything is sent.
                    checkAddress(consignee, phone_number, area, please_fill_in, street);
                }


                break;

        }
    }

    /**
     * 判断地址详细头格式
     *
     * @param consignee
     * @param phone_number
     * @param area
     * @param please_fill_in
     * @param street
     */
    public void checkAddress(String consignee, String phone_number, String area, String please_fill_in, String street) {

        // Checks run in this order: consignee, area, detail address and phone must be non-empty,
        // then the phone format, then the street. The first failure shows its toast and stops.
        // Only input that passes every check reaches addAddress.
        if (TextUtils.isEmpty(consignee)) {
            ToastUtils.showText(this, R.string.et_consignee, 1000);
        } else if (TextUtils.isEmpty(area)) {
            ToastUtils.showText(this, R.string.tv_area, 1000);
        } else if (TextUtils.isEmpty(please_fill_in)) {
            ToastUtils.showText(this, R.string.et_please_fill_in, 1000);
        } else if (TextUtils.isEmpty(phone_number)) {
            ToastUtils.showText(this, R.string.et_phone_number, 1000);
        } else {

            // 判断手机号码是否正确
            if (!isMobileNum(phone_number)) {
                // No toast here, because isMobileNum has already shown phone_error.
                return;
            }
            if (TextUtils.isEmpty(street)) {
                ToastUtils.showText(this, R.string.et_street, 1000);

            } else {
                addAddress(consignee, phone_number, area, please_fill_in, street);
            }

        }
    }

    /**
     * 判断手机号码是否正确
     *
     * @param telNum
     */
    public boolean isMobileNum(String telNum) {
        //通过工具类判断是否为正确的手机、电话号码
        if (StringUtils.isTel(telNum)) {
            // The check has a side effect on failure: it shows a toast, so callers only need to
            // stop.
            return true;
        } else {
            ToastUtils.showText(this, R.string.phone_error, 1000);
            return false;
        }
    }

    /**
     * 组装地址的请求参数
     *
     * @param consignee
     * @param phone_number
     * @param area
     * @param please_fill_in
     * @param street
     */
    public void addAddress(String consignee, String phone_number, String area, String please_fill_in, String street) {


        // The params are created before the try block, so the POST below runs even if building the
        // request body throws.
        RequestParams params = new RequestParams();

        try {
            // The request wrapper carries device info, the address data, the owner's id, an empty
            // user phone and the local IP.
            ReuestObject reuestObject = new ReuestObject();//第1级

            ClientDevice clientDevice = new ClientDevice();
            //获取SDK的版本号
            clientDevice.setApi(PhoneInfoUtils.getApi(CommonUtils.getContext()));
            clientDevice.setOsVersion(PhoneInfoUtils.getEdition(CommonUtils.getContext()));
            clientDevice.setResolution(PhoneInfoUtils.getWindow(CommonUtils.getContext()));
            reuestObject.setClientDevice(clientDevice);
            Address address_info = new Address();

            // Only an edit sends the stored id; a new address sends an empty id.
            if (isAdd.equals("1")) {
                address_info.setId(id);
            } else {
                address_info.setId("");
            }


            address_info.setConsignee(consignee);
            address_info.setPhone(phone_number);
            address_info.setStreet(street);
            address_info.setArea(area);
            address_info.setAddress(please_fill_in);
            // isdefault comes from the switch listener's state, so it is "1" only if the switch
            // was turned on.
            address_info.setIsdefault(state);

            reuestObject.setData(address_info);
            // A logged-in user must be present; getProprietorid is called on mUserInfo without a
            // null check.
            UserInfo userInfo = BaseApplication.getApplication().mUserInfo;
            reuestObject.setProprietorid(userInfo.getProprietorid());
            reuestObject.setUserPhone("");
            //设置客户端IP
            reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(CommonUtils.getContext()));
            // The request is serialized with fastjson, re-parsed into an org.json object and sent
            // as the single "data" parameter.
            params.put("data", new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(reuestObject)));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The endpoint is the base service URL joined with the update-address path.
        new AsyncHttpClient().post(HttpConfig.SERVICE + HttpConfig.UPDATE_USER_RECEIVING_ADDRESS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body is decoded as UTF-8 and errorCode is compared with the success
                    // code. A match toasts and closes the screen. Any other code shows a generic
                    // server message. A parse error is only printed.
                    JSONObject object = new JSONObject(new String(responseBody, "UTF-8"));
                    if (object.getString("errorCode").equals(HttpConfig.RESUlTCODE_SUCCESS)) {
                        ToastUtils.makeText(AddressActivity.this, "保存成功");
                        finish();
                    } else {
                        ToastUtils.makeText(AddressActivity.this, "服务器连接异常，请稍后连接");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Transport failures show the connection-error string without retrying.
                ToastUtils.showText(AddressActivity.this, R.string.connect_error, 1000);
            }
        });
    }
}
