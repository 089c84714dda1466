/*
 * Screen where the user enters a new phone number. Tapping next checks that it is non-empty and
 * passes StringUtils.isTel, then opens UpdatePhoneActivity with the number; the back image
 * finishes the screen.
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.base.BaseActivity;
import pc.nuoyi.com.propertycommunity.utils.StringUtils;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;

public class PhoneActivity extends BaseActivity implements View.OnClickListener{

    private ImageView btn_left;
    private TextView txt_title;
    private Button btn_login;
    private RelativeLayout rl_chinese_mainland;
    /**
     * Declared as a TextView, so the layout's et_number_phone view must be a TextView or a
     * subclass for the cast in initView.
     */
    private TextView et_number_phone;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_update_phone);
        btn_left = (ImageView) findViewById(R.id.btn_left);
        txt_title = (TextView) findViewById(R.id.txt_title);
        rl_chinese_mainland = (RelativeLayout) findViewById(R.id.rl_chinese_mainland);
        btn_login = (Button) findViewById(R.id.btn_login);
        et_number_phone = (TextView) findViewById(R.id.et_number_phone);
        btn_left.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initActionBar() {
        btn_left.setImageResource(R.drawable.bacb_title);
        txt_title.setText(R.string.update_phones);
        btn_login.setText(R.string.next);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                String number_phone = et_number_phone.getText().toString();
                //判断手机号是否为空
                if (TextUtils.isEmpty(number_phone)) {
                    ToastUtils.showText(PhoneActivity.this, R.string.phone_can_not_null, 1000);
                    break;
                }
                // A failed format check goes through isMobileNum, which repeats the check and
                // shows phone_error; the screen stays open.
                if (!StringUtils.isTel(number_phone)) {
                    isMobileNum(number_phone);
                    break;
                }
                Intent intent = new Intent();
                Bundle bundle =new Bundle();
                // The number travels in a Bundle under the key "phone".
                bundle.putString("phone",number_phone);
                intent.putExtras(bundle);
                intent.setClass(this, UpdatePhoneActivity.class);
                startActivity(intent);
                break;
            //点击返回键
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Shows the phone_error toast only when telNum fails StringUtils.isTel; a valid number
     * produces no message.
     */
    public void isMobileNum(String telNum){
        if (!StringUtils.isTel(telNum)) {
            // 检验手机号合格性

            ToastUtils.showText(this, R.string.phone_error, 1000);
        }
    }
}
