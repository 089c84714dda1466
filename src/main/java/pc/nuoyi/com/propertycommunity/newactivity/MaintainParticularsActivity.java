/*
 * Read-only detail screen for a repair request. It fills five text views from strings stored in
 * shared preferences under fixed keys, as they are when initData runs, and makes no request of its
 * own. Its only action is a back control that finishes the activity.
 */
package pc.nuoyi.com.propertycommunity.newactivity;

import android.view.View;
import android.widget.TextView;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.newbase.BaseActivity;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;

/**
 * @Description 报修详情
 */
public class MaintainParticularsActivity extends BaseActivity {

    private TextView tv_company;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_type;
    private TextView tv_day;
    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_maintainparticulars);
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_company = (TextView) findViewById(R.id.act_maintainparticulars_tv_company);
        tv_name = (TextView) findViewById(R.id.act_maintainparticulars_tv_name);
        tv_phone = (TextView) findViewById(R.id.act_maintainparticulars_tv_phone);
        tv_type = (TextView) findViewById(R.id.act_maintainparticulars_tv_type);
        tv_day = (TextView) findViewById(R.id.act_maintainparticulars_tv_day);

        // Passing this works only because the activity is itself a View.OnClickListener through
        // BaseActivity, so the back tap arrives in onClick below.
        findViewById(R.id.act_maintainparticulars_rel_back).setOnClickListener(this);
    }
    @Override
    protected void initData() {
        super.initData();

        // The text views must already have been assigned in initViews. Each key is read again on
        // every creation, so the screen shows whatever was last written under these keys.
        tv_company.setText(PreferencesUtils.getSharePreStr(MaintainParticularsActivity.this,"fixcompany"));//维修人公司
        tv_name.setText(PreferencesUtils.getSharePreStr(MaintainParticularsActivity.this,"fixperson"));//维修人姓名
        tv_phone.setText(PreferencesUtils.getSharePreStr(MaintainParticularsActivity.this,"personphone"));//维修人电话号码
        tv_type.setText(PreferencesUtils.getSharePreStr(MaintainParticularsActivity.this,"fixtype"));//报修类型
        tv_day.setText(PreferencesUtils.getSharePreStr(MaintainParticularsActivity.this,"fixdate"));//上门时间
    }

    @Override
    protected void addListener() {
        super.addListener();

    }

    @Override
    public void onClick(View v) {
        // The superclass handler runs first; only the back id is handled here, and any other id
        // falls through with no effect.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_maintainparticulars_rel_back://返回

                finish();

                break;
        }
    }

}
