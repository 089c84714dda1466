/*
 * Collects free-text feedback, shows a live character count against 400, and posts the trimmed
 * text to the feedback endpoint. A TextWatcher refreshes the counter after each edit. A separate
 * tap area focuses the field and toggles the soft keyboard. Submit checks for non-blank text
 * before building the request, which is sent through the shared HttpUtils client. On a success
 * code the field is cleared, which fires the watcher again and resets the counter to 0/400.
 */
package pc.nuoyi.com.propertycommunity.newactivity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.config.HttpConfig;
import pc.nuoyi.com.propertycommunity.bean.DataBean;
import pc.nuoyi.com.propertycommunity.entity.ClientDevice;
import pc.nuoyi.com.propertycommunity.entity.ReuestObject;
import pc.nuoyi.com.propertycommunity.network.HttpUtils;
import pc.nuoyi.com.propertycommunity.newbase.BaseActivity;
import pc.nuoyi.com.propertycommunity.utils.LogUtils;
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;

/***
 * 意见反馈界面
 ***/

public class FeedbackActivity extends BaseActivity {
    private EditText et_feedback;
    private Button btn_submit;
    /**
     * Last text seen by the watcher; afterTextChanged replaces it with a String copy of the field.
     */
    private CharSequence inputNum;
    private TextView tv_number_feedback;
    /**
     * Offset used in the counter arithmetic; it is never changed in this class.
     */
    private int analyze  =1;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initViews() {
        super.initViews();
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        tv_number_feedback  = (TextView) findViewById(R.id.tv_number_feedback);
        btn_submit = (Button) findViewById(R.id.act_feedback_btn_submit);
        findViewById(R.id.act_feedback_rel_back).setOnClickListener(this);
        findViewById(R.id.act_feedback_rel_soft).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void addListener() {
        super.addListener();
        btn_submit.setOnClickListener(this);
        et_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputNum = s;
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The counter is recomputed from the whole field after every edit, so pastes and
                // deletions are counted too.
                inputNum = et_feedback.getText().toString();
                try {
                    if (et_feedback.getText().toString() != null) {
                        if(inputNum!=null){
                            // Evaluated left to right, the int sum is formed before concatenation:
                            // with analyze at 1 and 12 characters, 1 + 12 - 1 gives 12, so the
                            // label reads "12/400".
                            tv_number_feedback.setText(analyze + inputNum.length()-1 +"/400");
                        }
                    }
                }catch (Exception e){
                    // Any exception in the block falls back to showing plain "400".
                    tv_number_feedback.setText("400");
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.act_feedback_rel_back:
                finish();
                break;
            case R.id.act_feedback_rel_soft:
                // Focus is requested first so the keyboard targets this field; toggleSoftInput
                // shows the keyboard if hidden and hides it if shown.
                et_feedback.requestFocus();
                InputMethodManager imm = (InputMethodManager) et_feedback.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.act_feedback_btn_submit:
                sendFeebackConent();
                break;
        }
    }

    private void sendFeebackConent() {
        // Trimming before the blank check means input made only of spaces or newlines is rejected
        // with the prompt toast.
        if (StringUtils.isNotBlank(et_feedback.getText().toString().trim())){
            RequestParams params = new RequestParams();
            ReuestObject reuestObject = new ReuestObject();
            ClientDevice clientDevice = new ClientDevice();
            DataBean dataBean = new DataBean();
            // The trimmed text is what is sent, so leading and trailing whitespace never reaches
            // the server.
            dataBean.advicecontent = et_feedback.getText().toString().trim();
            reuestObject.setClientDevice(clientDevice);
            reuestObject.setData(dataBean);
            reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(this));
            reuestObject.setProprietorid(PreferencesUtils.getSharePreStr(this,"proprietorid"));
            params.put("data", new Gson().toJsonTree(reuestObject));
            // This screen uses the shared client from HttpUtils rather than creating a new one per
            // request.
            HttpUtils.getClient().post(HttpConfig.SERVICE + HttpConfig.FEEDBACK, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    try {
                        String result = new String(bytes,"UTF-8");
                        LogUtils.d("TAG","意见反馈返回数据："+result);
                        JSONObject json = new JSONObject(result);
                        if(json.getString("errorCode").equals(HttpConfig.RESUlTCODE_SUCCESS)){
                            ToastUtils.makeText(FeedbackActivity.this,"反馈意见发送成功");
                            // Clearing the field triggers the TextWatcher, so the counter updates
                            // without extra code.
                            FeedbackActivity.this.et_feedback.setText("");
                        }else{
                            ToastUtils.makeText(FeedbackActivity.this,"服务器连接异常，请稍后连接");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    showToast(R.string.connect_error);
                }
            });
        }else {
            // No request is made for blank input.
            ToastUtils.makeText(this,"请输入反馈的内容!");
        }
    }
}
