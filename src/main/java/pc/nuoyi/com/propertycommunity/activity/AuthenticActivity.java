/*
 * Collects an identity-verification form for one community. The user picks owner or tenant from an
 * action sheet, enters a house number, a name and an ID number, and must tick the agreement box.
 * initView binds the views and listeners, and initData reads the community id and name from the
 * launching Intent. initActionBar shows the name that initData stored, so it needs initData to
 * have run first. The submit button runs checkAuthentic, which calls authentic only for a
 * complete, agreed form; authentic packs the fields with device details into a RequestParams
 * "data" entry.
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.base.BaseActivity;
import pc.nuoyi.com.propertycommunity.base.BaseApplication;
import pc.nuoyi.com.propertycommunity.entity.Authentic;
import pc.nuoyi.com.propertycommunity.entity.ClientDevice;
import pc.nuoyi.com.propertycommunity.entity.Quarters;
import pc.nuoyi.com.propertycommunity.entity.ReuestObject;
import pc.nuoyi.com.propertycommunity.entity.UserInfo;
import pc.nuoyi.com.propertycommunity.utils.CommonUtils;
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;
import pc.nuoyi.com.propertycommunity.view.dialog.promptbox.AlertView;
import pc.nuoyi.com.propertycommunity.view.dialog.promptbox.OnItemClickListener;

/**
 * 功能：身份认证界面
 */
public class AuthenticActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener{
    private ImageView                btn_left;
    private TextView                 txt_title;
    private Button                   btn_login;
    /**
     * Tapping this row opens the owner/tenant action sheet, whose choice comes back through
     * onItemClick.
     */
    private LinearLayout             ll_identific_info;//身份信息
    private TextView                 tv_current_quarters;//当前小区
    /**
     * Shows the label of the chosen identity; it keeps its previous text when onItemClick resets
     * the code to "-1".
     */
    private TextView                 tv_identific_info;//显示当前身份
    private EditText                 et_floor;//楼层
    private EditText                 et_name;//姓名
    private EditText                 et_identification;//证件号
    private CheckBox                 cb_agree_authentic;//同意协议
    private AlertView                mAlertView;//提示框
    private InputMethodManager       imm;
    //业主、租户的身份标识
    private String IsOwner = "-1";
    //传入的小区名称
    private String communityname;
    //传入的小区id
    private String communityid;

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_authentication);
        imm = (InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE);
        btn_left            = (ImageView)         this.findViewById(R.id.btn_left);
        txt_title           = (TextView)        this.findViewById(R.id.txt_title);
        et_floor            = (EditText)          this.findViewById(R.id.et_floor);
        et_name             = (EditText)        this.findViewById(R.id.et_name);
        ll_identific_info   = (LinearLayout)     this.findViewById(R.id.ll_identific_info);
        tv_current_quarters = (TextView)      this.findViewById(R.id.tv_current_quarters);
        et_identification   = (EditText)        this.findViewById(R.id.et_identification);
        cb_agree_authentic  = (CheckBox)  this.findViewById(R.id.cb_agree_authentic);
        tv_identific_info   = (TextView)  this.findViewById(R.id.tv_identific_info);
        btn_login           = (Button)  this.findViewById(R.id.btn_login);

        // Only these three views are registered, and they are the three cases that onClick
        // switches on.
        ll_identific_info.setOnClickListener(this);//身份信息
        btn_login.setOnClickListener(this);
        btn_left.setOnClickListener(this);
    }
    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras returns null when the Intent carries no extras, so callers must pass both
        // "communityid" and "communityname".
        communityid = bundle.getString("communityid");
        communityname = bundle.getString("communityname");
        Quarters quarters = new Quarters();
        quarters.setCommunityname(communityname);
    }
    /**
     * 初始化ActionBar
     */
    @Override
    protected void initActionBar() {
        btn_left.setBackgroundResource(R.drawable.bacb_title);
        txt_title.setText(R.string.info_auhentic);
        btn_login.setText(R.string.complete);
        // communityname was stored by initData; if the caller left that extra out, the label is
        // set to null.
        tv_current_quarters.setText(communityname);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_login://提交
                checkAuthentic();
                break;
            case R.id.ll_identific_info://身份（业主、租户）点击出现弹出框
                // The options are listed in the order onItemClick decodes: position 0 is owner and
                // position 1 is tenant. The activity itself is passed as the item listener.
                new AlertView("选择身份", null, "取消", null,
                        new String[]{"业主", "租户"}, this, AlertView.Style.ActionSheet, this).show();
                break;
            case R.id.btn_left://返回
                this.finish();
                break;
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Maps the sheet position to the identity code sent to the server: 0 gives "0" (owner), 1
        // gives "1" (tenant), and any other position gives "-1", which checkAuthentic rejects.
        if (position == 0) {
            IsOwner = "0";
            tv_identific_info.setText("业主");
        }else if (position == 1){
            IsOwner = "1";
            tv_identific_info.setText("租户");
        }else {
            IsOwner = "-1";
        }
    }

    /**
     * 身份认证必须项检查
     */
    public void checkAuthentic(){
        // The text is taken raw, without trimming, so a field holding only spaces passes the
        // emptiness checks below.
        String floor             = et_floor.getText().toString();
        String name              = et_name.getText().toString();
        String identification    = et_identification.getText().toString();

        // The checks run in this order, and only the first failing one shows a toast. Only "-1" is
        // rejected here. It is also the starting value, so a user who never picks an identity is
        // asked for one.
        if (IsOwner.equals("-1")) {
            ToastUtils.showText(this,R.string.ll_identific_info, 1000);
        }else if (TextUtils.isEmpty(floor)){
            ToastUtils.showText(this,R.string.et_enter_brand,1000);
        }else if (TextUtils.isEmpty(name)){
            ToastUtils.showText(this,R.string.et_name_not_null,1000);
        }else if (TextUtils.isEmpty(identification)){
            ToastUtils.showText(this,R.string.et_identific_not_null,1000);
        }else{
            // The agreement box is checked last, so its toast appears only once every field is
            // filled in.
            boolean result = cb_agree_authentic.isChecked();
            if (result){
                if (!TextUtils.isEmpty(floor) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(identification)){
                    authentic(floor, name, identification);//完成身份认证
                }
            }else{
                ToastUtils.showText(this,R.string.agree_protocol,1000);
            }
        }
    }
    /**
     * 完成身份认证
     */
    public void authentic(String floor, String name, String identification){
        // Builds the request envelope: ClientDevice holds the API level, OS version and
        // resolution; Authentic holds the form as data; the logged-in user's phone, an empty
        // proprietor id and the local IP fill the rest.
        RequestParams params = new RequestParams();
        try {
            ReuestObject reuestObject = new ReuestObject();
            ClientDevice clientDevice = new ClientDevice();
            clientDevice.setApi(PhoneInfoUtils.getApi(CommonUtils.getContext()));
            clientDevice.setOsVersion(PhoneInfoUtils.getEdition(CommonUtils.getContext()));
            clientDevice.setResolution(PhoneInfoUtils.getWindow(CommonUtils.getContext()));
            reuestObject.setClientDevice(clientDevice);
            Authentic authentic =new Authentic();
            // IsOwner is "0" or "1" here, because checkAuthentic blocks "-1" before calling this
            // method.
            authentic.setIdentity(IsOwner);//身份是业主、还是租户
            authentic.setHousenumber(floor);//楼层信息
            authentic.setUsername(name);//真实姓名
            authentic.setIdentitycard(identification);//证件号码
            authentic.setCurrentcommunityid(communityid);//当前小区id
            reuestObject.setData(authentic);
            //userPhone
            UserInfo userInfo = BaseApplication.getApplication().mUserInfo;
            reuestObject.setUserPhone(userInfo.getPhone());
            reuestObject.setProprietorid("");
            reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(CommonUtils.getContext()));
            // fastjson serializes the envelope to a string, and org.json parses it back so that
            // the whole envelope sits under the single "data" key.
            params.put("data", new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(reuestObject)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
