/*
 * Collects free-text feedback, keeps a live character count and holds the text to maxLength
 * characters. Submitting runs feedBack, which rejects empty text and otherwise calls
 * subitFeedBack. subitFeedBack wraps the text and the device details in a ReuestObject. It turns
 * that object into JSON with fastjson, parses the string again into an org.json object, and puts
 * it under the key "data" of a RequestParams.
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.base.BaseActivity;
import pc.nuoyi.com.propertycommunity.entity.ClientDevice;
import pc.nuoyi.com.propertycommunity.entity.Feedback;
import pc.nuoyi.com.propertycommunity.entity.ReuestObject;
import pc.nuoyi.com.propertycommunity.utils.CommonUtils;
import pc.nuoyi.com.propertycommunity.utils.DialogUtil;
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;

public class FeedbackAcitivity extends BaseActivity implements View.OnClickListener {

    private ImageView btn_left;

    private TextView txt_title;

    private Button btn_login;

    private EditText et_feedback;

    private TextView tv_number_feedback;

    /**
     * The character cap the TextWatcher in initView enforces.
     */
    private int maxLength = 400;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_feedback);

        btn_left = (ImageView) findViewById(R.id.btn_left);
        txt_title = (TextView) findViewById(R.id.txt_title);
        btn_login = (Button) findViewById(R.id.btn_login);
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        tv_number_feedback = (TextView) findViewById(R.id.tv_number_feedback);

        btn_left.setOnClickListener(this);
        btn_login.setOnClickListener(this);

        // Keeps the character counter in step with the text and holds the text to maxLength characters.
        et_feedback.addTextChangedListener(new TextWatcher() {
            // temp is captured in beforeTextChanged and read in afterTextChanged to decide whether
            // the text went past maxLength.
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is refreshed on every change. Edits made below (delete and setText)
                // fire this watcher again, so the count is redrawn after a trim.
                int number = s.length();
                tv_number_feedback.setText("" + number);
                selectionStart = et_feedback.getSelectionStart();
                selectionEnd = et_feedback.getSelectionEnd();
                if (temp.length() > maxLength) {
                    // Removes the character just before the cursor, the one just typed. With
                    // maxLength 400, typing a 401st character at the end puts the cursor at 401
                    // and deletes the range 400 to 401.
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    et_feedback.setText(s);
                    et_feedback.setSelection(tempSelection);
                }
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initActionBar() {
        btn_left.setImageResource(R.drawable.bacb_title);
        txt_title.setText(R.string.feedback);
        btn_login.setText(R.string.submit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                feedBack();
                break;
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" as empty, so whitespace-only text still passes. Empty
     * text gets a 1000 ms toast and stops there.
     */
    public void feedBack() {
        String feedback = et_feedback.getText().toString();
        if (TextUtils.isEmpty(feedback)) {
            ToastUtils.showText(this, R.string.feedback_not_null, 1000);
        } else {
            subitFeedBack();
        }
    }

    public void subitFeedBack() {
        // Reads the text again from the field instead of taking it from feedBack, so it is
        // whatever the field holds when this runs.
        String feedback = et_feedback.getText().toString();
        // The progress dialog is shown before the request is built.
        DialogUtil.showProgressDialog(this);
        RequestParams params = new RequestParams();
        try {
            ReuestObject reuestObject = new ReuestObject();
            ClientDevice clientDevice = new ClientDevice();
            clientDevice.setApi(PhoneInfoUtils.getApi(CommonUtils.getContext()));
            clientDevice.setOsVersion(PhoneInfoUtils.getEdition(CommonUtils.getContext()));
            clientDevice.setResolution(PhoneInfoUtils.getWindow(CommonUtils.getContext()));
            reuestObject.setClientDevice(clientDevice);

            Feedback dviceContent = new Feedback();
            dviceContent.setAdvicecontent(feedback);

            reuestObject.setData(dviceContent);
            reuestObject.setProprietorid("2");
            reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(CommonUtils.getContext()));

            // fastjson serializes the entity's properties to a string. org.json then parses that
            // string, so RequestParams gets a JSONObject rather than raw text.
            String addJson = com.alibaba.fastjson.JSONObject.toJSONString(reuestObject);
            JSONObject jsonObject = null;

            jsonObject = new JSONObject(addJson);
            params.put("data", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
