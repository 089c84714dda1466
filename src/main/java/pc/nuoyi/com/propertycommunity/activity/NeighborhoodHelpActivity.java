/*
 * Shows a screen with two tabs, "帮人" and "求助", each backed by its own fragment in the
 * fl_help_content container. initView binds the views and routes clicks here, initData opens the
 * first tab, and every tab click goes through showTab, which recolours both labels and swaps the
 * fragment. Each switch builds a new fragment and replaces the old one, so a tab's content is
 * rebuilt each time the user returns to it.
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.base.BaseActivity;
import pc.nuoyi.com.propertycommunity.fragment.HelpHelpfulFragment;
import pc.nuoyi.com.propertycommunity.fragment.HelpSeekingHelpFragment;

/**
 * 功能：邻里帮，“帮人”和“求助”两个页签
 */
public class NeighborhoodHelpActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btn_left;
    private TextView txt_title;
    private TextView tv_help_helpful;//帮人
    private TextView tv_help_seeking;//求助

    @Override
    protected void initView() {
        setContentView(R.layout.activity_neighborhood_help);
        btn_left = (ImageView) findViewById(R.id.btn_left);
        txt_title = (TextView) findViewById(R.id.txt_title);
        tv_help_helpful = (TextView) findViewById(R.id.tv_help_helpful);
        tv_help_seeking = (TextView) findViewById(R.id.tv_help_seeking);
        btn_left.setOnClickListener(this);
        tv_help_helpful.setOnClickListener(this);
        tv_help_seeking.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // BaseActivity.onCreate calls this after initView, so tv_help_helpful is already bound
        // here; the "帮人" tab is therefore selected on entry.
        showTab(tv_help_helpful, new HelpHelpfulFragment());
    }

    @Override
    protected void initActionBar() {
        btn_left.setImageResource(R.drawable.bacb_title);
        txt_title.setText("邻里帮");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_help_helpful:
                showTab(tv_help_helpful, new HelpHelpfulFragment());
                break;
            case R.id.tv_help_seeking:
                showTab(tv_help_seeking, new HelpSeekingHelpFragment());
                break;
        }
    }

    /** 选中页签并显示它的Fragment */
    private void showTab(TextView tab, Fragment fragment) {
        // Both labels are recoloured on every call, so only the chosen tab keeps the selected
        // colour, whichever tab was active before.
        tv_help_helpful.setTextColor(tab == tv_help_helpful ? Color.parseColor("#2BB38E") : Color.parseColor("#666666"));
        tv_help_seeking.setTextColor(tab == tv_help_seeking ? Color.parseColor("#2BB38E") : Color.parseColor("#666666"));
        // replace removes whatever fragment the container held, and commit queues the transaction
        // rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_help_content, fragment).commit();
    }
}
