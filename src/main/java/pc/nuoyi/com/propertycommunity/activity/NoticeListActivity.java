/*
 * Menu of notice categories. NoticeListAdapter supplies the rows, and tapping one opens
 * NoticeActivity with a notifyType extra derived from the row position. The back image finishes
 * the activity, and initData and initActionBar use views assigned in initView.
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.adapter.NoticeListAdapter;
import pc.nuoyi.com.propertycommunity.base.BaseActivity;
import pc.nuoyi.com.propertycommunity.utils.CommonUtils;

/**
 * 消息的种类列表
 */

public class NoticeListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btn_left;
    private ListView lv_notice_type;
    private NoticeListAdapter adapter;
    private TextView txt_title;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_notice_type_list);
        btn_left = (ImageView) findViewById(R.id.btn_left);
        txt_title = (TextView) findViewById(R.id.txt_title);
        lv_notice_type = (ListView) findViewById(R.id.lv_notice_type);
        btn_left.setOnClickListener(this);

        lv_notice_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The row position maps to the category string as position + 1. For example, row 2
                // sends "3", which NoticeActivity titles as system_message. Positions above 3 put
                // no extra.
                switch(position) {
                    case 0:
                        intent.putExtra("notifyType", "1");
                        break;
                    case 1:
                        intent.putExtra("notifyType", "2");
                        break;
                    case 2:
                        intent.putExtra("notifyType", "3");
                        break;
                    case 3:
                        intent.putExtra("notifyType", "4");
                        break;

                }

                // The extra has to be set before starting, because NoticeActivity reads notifyType
                // in initData and switches on it for its title.
                intent.setClass(NoticeListActivity.this, NoticeActivity.class );
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        adapter = new NoticeListAdapter(CommonUtils.getContext());
        lv_notice_type.setAdapter(adapter);
    }

    @Override
    protected void initActionBar() {
        btn_left.setImageResource(R.drawable.bacb_title);
        txt_title.setText("消息");
    }

    @Override
    public void onClick(View v) {
        // Only btn_left uses this listener; list taps go through the anonymous item listener.
        finish();
    }
}
