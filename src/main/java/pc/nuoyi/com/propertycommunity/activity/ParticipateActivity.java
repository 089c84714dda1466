/*
 * Shows a page titled "立即参与" whose only wired control is the back button; initData does nothing,
 * so the page shows just what its layout holds.
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.base.BaseActivity;

/**
 * 功能：立即参与约局
 */
public class ParticipateActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btn_left;
    private TextView txt_title;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_participate);
        btn_left = (ImageView) findViewById(R.id.btn_left);
        txt_title = (TextView) findViewById(R.id.txt_title);
        btn_left.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initActionBar() {
        btn_left.setImageResource(R.drawable.bacb_title);
        txt_title.setText("立即参与");
    }

    @Override
    public void onClick(View v) {
        // Only btn_left is given this listener, so any click that reaches here comes from the back
        // button and closes the page.
        finish();
    }
}
