/*
 * Shows a fixed "being audited" screen whose only action is the left text button, which exits the
 * app through BaseActivity's exitApplication. initView binds the views that initActionBar then
 * fills, so initActionBar needs initView to have run first.
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.view.View;
import android.widget.TextView;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.base.BaseActivity;
import pc.nuoyi.com.propertycommunity.utils.CommonUtils;

public class ExamineActivity extends BaseActivity implements View.OnClickListener {

    private TextView txt_left;

    private TextView txt_title;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_examine);

        txt_left = (TextView) findViewById(R.id.txt_left);
        txt_title = (TextView) findViewById(R.id.txt_title);

        txt_left.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initActionBar() {
        txt_left.setText(R.string.close_string);
        txt_title.setText(R.string.being_audited);
    }

    /**
     * Any click reaches here, but only txt_left is registered, so the one path is leaving the app.
     */
    @Override
    public void onClick(View v) {
        exitApplication(CommonUtils.getContext());
    }
}
