/*
 * Identity verification form: the user picks owner or tenant from a bottom dialog, enters a house
 * number, real name and ID number, then submits. Submission checks the fields in order and posts a
 * JSON request carrying the current community id, which initData reads from shared preferences. On
 * a success code, the server's community id and the locally read community name are saved. A
 * success dialog is shown, and one second later MainActivity opens and this activity finishes. The
 * fields set in initData must therefore be filled before sendInformation and its callback run.
 */
package pc.nuoyi.com.propertycommunity.newactivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.config.HttpConfig;
import pc.nuoyi.com.propertycommunity.base.BaseApplication;
import pc.nuoyi.com.propertycommunity.bean.DataBean;
import pc.nuoyi.com.propertycommunity.entity.ClientDevice;
import pc.nuoyi.com.propertycommunity.entity.ReuestObject;
import pc.nuoyi.com.propertycommunity.newbase.BaseActivity;
import pc.nuoyi.com.propertycommunity.utils.DialogUtils;
import pc.nuoyi.com.propertycommunity.utils.LogUtils;
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;

/**
 * @Description 资料认证
 */
public class MaterialAttestationActivity extends BaseActivity {

    EditText edt_certificatenumber;
    EditText edt_housenumber;
    EditText edt_username;
    LinearLayout layout_identityinformation;
    Button btn_submit;
    TextView tv_identityinformation;
    TextView tv_presentsubregion;
    private ImageView iv_gou_;
    private ImageView iv_gou;
    /**
     * 0 for owner, 1 for any other chosen label; it is set in sendInformation just before it goes
     * into the request.
     */
    private int identityType;
    /**
     * Read from preferences in initData. It is shown in the header and written back to preferences
     * after a successful submission.
     */
    String communityname;
    /**
     * Community id read from preferences and sent as currentcommunityid; the success callback uses
     * a local variable of the same name for the server's value.
     */
    String communityID;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_materialattestation);
        BaseApplication.getInstance().addActivity(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        edt_certificatenumber = (EditText) findViewById(R.id.act_materiala_edt_certificatenumber);
        edt_housenumber = (EditText) findViewById(R.id.act_materiala_edt_housenumber);
        edt_username = (EditText) findViewById(R.id.act_materiala_edt_username);
        layout_identityinformation = (LinearLayout) findViewById(R.id.act_materiala_layout_identityinformation);
        btn_submit = (Button) findViewById(R.id.act_materiala_btn_submit);
        tv_identityinformation = (TextView) findViewById(R.id.act_materiala_tv_identityinformation);
        tv_presentsubregion = (TextView) findViewById(R.id.act_materiala_tv_presentsubregion);
        iv_gou_ = (ImageView) findViewById(R.id.act_materiala_iv_gou_);
        iv_gou = (ImageView) findViewById(R.id.act_materiala_iv_gou);

        findViewById(R.id.act_materialattestation_rel_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        communityID = PreferencesUtils.getSharePreStr(MaterialAttestationActivity.this, "currentcommunityid");
        communityname = PreferencesUtils.getSharePreStr(MaterialAttestationActivity.this, "communityname");

        tv_presentsubregion.setText("当前小区：" + communityname);

    }

    @Override
    protected void addListener() {
        super.addListener();
        btn_submit.setOnClickListener(this);
        layout_identityinformation.setOnClickListener(this);
        iv_gou.setOnClickListener(this);
        iv_gou_.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_materialattestation_rel_back://返回
                finish();

                break;
            case R.id.act_materiala_layout_identityinformation://选择身份信息
                identityPopwin();
                break;
            case R.id.act_materiala_btn_submit://提交
                // The checks run in this order and stop at the first failure, so each tap shows at
                // most one toast. The identity check relies on the label holding this exact prompt
                // text until identityPopwin replaces it.
                if (tv_identityinformation.getText().toString().equals("请选择身份信息")) {
                    ToastUtils.makeText(this, "请选择身份信息");
                } else if (edt_housenumber.getText().toString().equals("")) {
                    ToastUtils.makeText(this, "请输入门牌号码");
                } else if (edt_username.getText().toString().equals("")) {
                    ToastUtils.makeText(this, "请输入真实姓名");
                } else if (edt_certificatenumber.getText().toString().equals("")) {
                    ToastUtils.makeText(this, "请输入证件号码");
                } else if (edt_certificatenumber.getText().toString().length() == 15 || edt_certificatenumber.getText().toString().length() == 18) {
                    sendInformation(tv_identityinformation.getText().toString(), edt_username.getText().toString(), edt_housenumber.getText().toString(), edt_certificatenumber.getText().toString());
                } else {
                    ToastUtils.makeText(this, "请输入正确格式的身份证件！");
                }
                break;
            // Each tap makes the tapped check image hide and the other one show; nothing in this
            // class reads which one is visible.
            case R.id.act_materiala_iv_gou://默认选中
                iv_gou_.setVisibility(View.VISIBLE);
                iv_gou.setVisibility(View.GONE);
                break;
            case R.id.act_materiala_iv_gou_://未选中
                iv_gou_.setVisibility(View.GONE);
                iv_gou.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * 选择身份弹窗
     */
    private void identityPopwin() {
        // Builds the identity chooser inside a bottom dialog. Tapping the content area or cancel
        // only dismisses it, while each choice writes its label into tv_identityinformation, which
        // sendInformation later maps to identityType.
        View view = View.inflate(this, R.layout.popwin_identity, null);
        final Dialog dialog = DialogUtils.getDialogBottom(this, view);
        view.findViewById(R.id.popwin_identity_rel_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.popwin_btn_identity_cancel).setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_proprietor).setOnClickListener(new View.OnClickListener() {//业主
            @Override
            public void onClick(View v) {
                // sendInformation compares against this exact text to choose identityType 0.
                tv_identityinformation.setText("业主");
                dialog.dismiss();

            }
        });
        view.findViewById(R.id.tv_tenement).setOnClickListener(new View.OnClickListener() {//租户
            @Override
            public void onClick(View v) {
                tv_identityinformation.setText("租户");
                dialog.dismiss();

            }
        });

    }

    /**
     * 提交信息
     *
     * @param identityinformation
     * @param username
     * @param housenumber
     * @param certificatenumber
     */
    private void sendInformation(String identityinformation, String username, String housenumber, String certificatenumber) {
        // Example: the label "业主" sends identity "0"; "租户" sends "1".
        if ("业主".equals(identityinformation)) {
            identityType = 0;
        } else {
            identityType = 1;
        }

        RequestParams params = new RequestParams();
        ReuestObject reuestObject = new ReuestObject();
        // The ClientDevice is sent as a freshly constructed object; no fields are set on it here.
        ClientDevice clientDevice = new ClientDevice();
        DataBean dataBean = new DataBean();
        dataBean.currentcommunityid = communityID;
        dataBean.identity = identityType + "";
        dataBean.housenumber = housenumber;
        dataBean.username = username;
        dataBean.identitycard = certificatenumber;
        reuestObject.setClientDevice(clientDevice);
        reuestObject.setData(dataBean);
        reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(MaterialAttestationActivity.this));
        reuestObject.setProprietorid(PreferencesUtils.getSharePreStr(MaterialAttestationActivity.this,"proprietorid"));
        // The whole request object is serialized by Gson into a JSON tree and sent as the single
        // "data" form parameter.
        params.put("data", new Gson().toJsonTree(reuestObject));

        AsyncHttpClient mClient = new AsyncHttpClient();
        // The post is asynchronous, so the callbacks below run after this method has returned.
        mClient.post(HttpConfig.SERVICE + HttpConfig.SUBMITTED_TO_OWNER, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // The body is decoded as UTF-8 before parsing. A missing errorCode, data or
                    // currentcommunityid key throws JSONException and lands in the toast branch
                    // below.
                    String dataResult = new String(bytes, "UTF-8");
                    LogUtils.d("TAG", "返回信息：" + dataResult);
                    JSONObject object = new JSONObject(dataResult);
                    if (object.getString("errorCode").equals(HttpConfig.RESUlTCODE_SUCCESS)) {
                        JSONObject data = object.getJSONObject("data");

                        // This local shadows the communityID field and holds the server's value,
                        // not the one that was sent.
                        String communityID = data.getString("currentcommunityid");//当前小区ID
                        // Both keys are written only when the server returns a non-blank id; the
                        // stored name is the one read in initData, not one from the response.
                        if (StringUtils.isNotBlank(communityID)) {
                            PreferencesUtils.putSharePre(MaterialAttestationActivity.this, "currentcommunityid", communityID);
                            PreferencesUtils.putSharePre(MaterialAttestationActivity.this, "communityname", communityname);
                        }
                        showDialogSaveSuccess();
                        // The one-second delay keeps the success dialog on screen before
                        // MainActivity opens and this activity finishes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(MaterialAttestationActivity.this, MainActivity.class));
                                finish();
                            }

                        }, 1000);
                    } else {
                        ToastUtils.makeText(MaterialAttestationActivity.this, "服务器连接异常，请稍后连接！");
                    }

                } catch (UnsupportedEncodingException e) {
                    // On this path the error is only printed; the user sees no message.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.makeText(MaterialAttestationActivity.this, "服务器连接异常，请稍后连接！");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A network or HTTP failure shows the connect_error string and leaves the form as
                // it was filled.
                showToast(R.string.connect_error);
            }
        });

    }

    /**
     * Shows a confirmation dialog whose width argument is 40% of the inherited screenW; tapping
     * the text dismisses it.
     */
    private void showDialogSaveSuccess() {
        View view = View.inflate(this, R.layout.dialog_compile_save, null);
        TextView dialog_content = (TextView) view.findViewById(R.id.dialog_compile_save_tv_content);
        dialog_content.setText("信息认证成功");
        final Dialog dialog = DialogUtils.getDialog_(this, view, screenW * 0.4);
        dialog_content = (TextView) view.findViewById(R.id.dialog_compile_save_tv_content);
        dialog_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
}
