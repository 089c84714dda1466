/*
 * Payment screen where the user picks one of two payment options by tapping its row; the choice
 * shows only as which of two marker images is visible. initViews looks up the number, name and
 * amount views. It also registers this activity as the click listener for back, for both option
 * rows and for the pay button.
 */
package pc.nuoyi.com.propertycommunity.newactivity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.newbase.BaseActivity;

public class LifePayActivity extends BaseActivity {

    private ImageView img_alipay, img_wechat_;
    private TextView tv_number, tv_name;
    private EditText edt_paymoney;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_lifepay);
    }

    @Override
    protected void initViews() {
        super.initViews();
        img_alipay = (ImageView) findViewById(R.id.act_lifepay_img_alipay);
        img_wechat_ = (ImageView) findViewById(R.id.act_lifepay_img_wechat_);
        tv_number = (TextView) findViewById(R.id.act_lifepay_tv_number);
        tv_name = (TextView) findViewById(R.id.act_lifepay_tv_name);
        edt_paymoney = (EditText) findViewById(R.id.act_lifepay_edt_paymoney);
        findViewById(R.id.act_lifepay_rel_back).setOnClickListener(this);
        findViewById(R.id.act_lifepay_rel_alipay).setOnClickListener(this);
        findViewById(R.id.act_lifepay_rel_wechat).setOnClickListener(this);
        findViewById(R.id.act_affirmpay_btn_pay).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void addListener() {
        super.addListener();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_lifepay_rel_back://返回
                finish();
                break;
            case R.id.act_lifepay_rel_alipay://支付宝
                // Each option row shows its own marker and hides the other, so exactly one marker
                // is visible after either row is tapped. The pay button has no case here and
                // reaches only the base onClick.
                img_alipay.setVisibility(View.VISIBLE);
                img_wechat_.setVisibility(View.GONE);
                break;
            case R.id.act_lifepay_rel_wechat://微信
                img_alipay.setVisibility(View.GONE);
                img_wechat_.setVisibility(View.VISIBLE);
                break;
        }
    }
}
