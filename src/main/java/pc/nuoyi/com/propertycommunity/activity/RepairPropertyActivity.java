/*
 * Shows the property repair screen: it sets the layout, a back icon and the title 物业报修 (property
 * repair), and loads no data.
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.widget.ImageView;
import android.widget.TextView;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.base.BaseActivity;

public class RepairPropertyActivity extends BaseActivity{

    private ImageView btn_left;
    private TextView txt_title;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_repair_property);
        btn_left=(ImageView)findViewById(R.id.btn_left);
        txt_title=(TextView)findViewById(R.id.txt_title);
    }

    /**
     * Nothing is loaded; the screen only shows its layout and title.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initActionBar() {
btn_left.setImageResource(R.drawable.bacb_title);
txt_title.setText("物业报修");
    }
}
