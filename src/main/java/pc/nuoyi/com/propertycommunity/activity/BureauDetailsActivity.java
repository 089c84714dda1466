/*
 * Details screen whose only wired control, the participate button, opens ParticipateActivity;
 * initData and initActionBar do nothing.
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.base.BaseActivity;

/**
 * 功能：约屋详情界面
 */
public class BureauDetailsActivity extends BaseActivity implements View.OnClickListener {
    private Button  bt_immediately;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_bureau_details);
        bt_immediately = (Button) this.findViewById(R.id.bt_immediately);
        bt_immediately.setOnClickListener(this);
    }

    @Override
    protected void initData() {}

    @Override
    protected void initActionBar() {}

    @Override
    public void onClick(View v) {
        // The clicked view is not checked, because bt_immediately is the only view registered with
        // this listener.
        Intent participate = new Intent(this,ParticipateActivity.class);//进入立即参与
        startActivity(participate);
    }
}
