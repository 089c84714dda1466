/*
 * About screen: fills in the app name and version text from AppInfoUtils and closes when the back
 * row is tapped.
 */
package pc.nuoyi.com.propertycommunity.newactivity;

import android.view.View;
import android.widget.TextView;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.newbase.BaseActivity;
import pc.nuoyi.com.propertycommunity.utils.AppInfoUtils;

/**
 * 关于我们：应用名称和版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void initLayout() {
        super.initLayout();
        // Must happen here, because BaseActivity calls initViews right after initLayout and the
        // lookups there need this layout.
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The activity itself is the listener; onClick below finishes on this id.
        findViewById(R.id.act_about_rel_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.act_about_tv_name)).setText(AppInfoUtils.getAppName(this));
        ((TextView) findViewById(R.id.act_about_tv_version)).setText("版本号：" + AppInfoUtils.getVerName(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.act_about_rel_back) {
            finish();
        }
    }
}
