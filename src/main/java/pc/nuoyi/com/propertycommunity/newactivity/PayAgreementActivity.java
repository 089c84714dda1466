/*
 * Shows the static payment agreement layout and finishes when the back row is tapped; the layout
 * is set in initLayout so that initViews can find the back row.
 */
package pc.nuoyi.com.propertycommunity.newactivity;

import android.view.View;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.newbase.BaseActivity;

/**
 * 缴费协议
 */
public class PayAgreementActivity extends BaseActivity {

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_payagreement);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Routes the tap to onClick below.
        findViewById(R.id.act_payagreement_rel_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.act_payagreement_rel_back) {
            finish();
        }
    }
}
