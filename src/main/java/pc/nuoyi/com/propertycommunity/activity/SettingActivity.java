/*
 * Settings screen that shows the signed-in user's phone number and reacts to taps on its rows and
 * buttons. The back image closes it, the phone row opens PhoneActivity, the feedback row opens
 * FeedbackAcitivity, and the logout button and the cache row each raise a one-item action sheet.
 * initView binds the views and registers the activity as their click listener. initActionBar then
 * fills in the title, button text and phone number, so it needs the views bound first. Both action
 * sheets report the chosen item back through onItemClick.
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.base.BaseActivity;
import pc.nuoyi.com.propertycommunity.base.BaseApplication;
import pc.nuoyi.com.propertycommunity.entity.UserInfo;
import pc.nuoyi.com.propertycommunity.view.dialog.promptbox.AlertView;
import pc.nuoyi.com.propertycommunity.view.dialog.promptbox.OnItemClickListener;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    private ImageView btn_left;
    private TextView txt_title;
    private Button btn_login;
    private RelativeLayout rl_update_phone;
    private RelativeLayout rl_clear_cache;
    private RelativeLayout rl_feedback_suggestion;
    private RelativeLayout rl_about_us;
    private TextView tv_seting_phone;
    private InputMethodManager imm;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_setting);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        btn_left = (ImageView) findViewById(R.id.btn_left);
        txt_title = (TextView) findViewById(R.id.txt_title);
        btn_login = (Button) findViewById(R.id.btn_login);
        rl_update_phone = (RelativeLayout) findViewById(R.id.rl_update_phone);
        rl_clear_cache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
        rl_feedback_suggestion = (RelativeLayout) findViewById(R.id.rl_feedback_suggestion);
        rl_about_us = (RelativeLayout) findViewById(R.id.rl_about_us);
        tv_seting_phone = (TextView) findViewById(R.id.tv_seting_phone);
        btn_left.setOnClickListener(this);
        rl_update_phone.setOnClickListener(this);
        rl_clear_cache.setOnClickListener(this);
        rl_feedback_suggestion.setOnClickListener(this);
        rl_about_us.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initActionBar() {
        btn_left.setBackgroundResource(R.drawable.bacb_title);
        txt_title.setText(R.string.my_settings);
        btn_login.setText(R.string.exit_login);
        // Reads the user held on the application object; it must be set before this screen opens,
        // because getPhone is called on it with no null check.
        UserInfo userInfo = BaseApplication.getApplication().mUserInfo;
        tv_seting_phone.setText( userInfo.getPhone());

    }



    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view; ids without a case fall to default and are
        // ignored.
        switch (v.getId()) {
            case R.id.btn_login: //退出登录
               // Passing this activity in means the picked item comes back through onItemClick;
               // the sheet carries 取消 and the single item 退出登录.
               AlertView alertView = new AlertView(null, null, "取消", null, new String[]{"退出登录"}, this, AlertView.Style.ActionSheet, this);
                alertView.show();
                break;
            case R.id.rl_update_phone: //修改手机号
                // Opens PhoneActivity with no extras; this screen stays on the back stack
                // underneath it.
                Intent intent = new Intent(SettingActivity.this,PhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_clear_cache: //清除缓存
                // Built like the logout sheet, so its choice lands in the same onItemClick as
                // logout.
                new AlertView(null, null, "取消", null, new String[]{"清除缓存"}, this, AlertView.Style.ActionSheet, this).show();
              //清除缓存提示框
                break;
            case R.id.rl_feedback_suggestion: //意见反馈
               startActivity(new Intent(SettingActivity.this,FeedbackAcitivity.class));
                break;
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(Object o, int position) {

    }
}
