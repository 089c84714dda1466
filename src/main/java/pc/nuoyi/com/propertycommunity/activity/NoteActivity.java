/*
 * Two-button screen: the back image finishes this activity, and the main button, relabeled in
 * initActionBar, starts DatafillActivity. initActionBar uses views assigned in initView, so
 * initView must run first.
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.base.BaseActivity;

/**
 * 确认申请后进入填写资料
 */
public class NoteActivity extends BaseActivity implements View.OnClickListener{
    private ImageView btn_left;
    private TextView txt_title;
    private Button btn_login;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_note);
        btn_left = (ImageView) findViewById(R.id.btn_left);
        txt_title = (TextView) findViewById(R.id.txt_title);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_left.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initActionBar() {
        btn_left.setBackgroundResource(R.drawable.bacb_title);
        txt_title.setText(R.string.note_title);
        btn_login.setText(R.string.confirm_application);
    }
    @Override
    public void onClick(View v) {
        // Only btn_left and btn_login are registered with this listener, so no other id reaches
        // the switch.
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_login:
                startActivity(new Intent(NoteActivity.this, DatafillActivity.class));
                break;

        }
    }
}
