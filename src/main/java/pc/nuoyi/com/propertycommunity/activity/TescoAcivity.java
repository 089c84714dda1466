/*
 * Shows the "一元易购" screen with three tabs: "最新", "人气" and "涉及我的". Each tab has a fragment shown in
 * the fl_tesco_content container. initView binds the title bar and tab labels and routes their
 * clicks to onClick. initData opens the first tab. Each click passes a new fragment to showTab,
 * which recolours the labels and swaps the container's content, so a tab is rebuilt each time it
 * is chosen.
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.base.BaseActivity;
import pc.nuoyi.com.propertycommunity.fragment.InvolvedFragment;
import pc.nuoyi.com.propertycommunity.fragment.LatestFragment;
import pc.nuoyi.com.propertycommunity.fragment.PopularFragment;

/**
 * 功能：一元易购，“最新”“人气”“涉及我的”三个页签
 */
public class TescoAcivity extends BaseActivity implements View.OnClickListener {

    private ImageView btn_left;
    private TextView txt_title;
    private TextView tv_tesco_latest;//最新
    private TextView tv_tesco_popular;//人气
    private TextView tv_tesco_involved;//涉及我的

    @Override
    protected void initView() {
        setContentView(R.layout.activity_tesco);
        btn_left = (ImageView) findViewById(R.id.btn_left);
        txt_title = (TextView) findViewById(R.id.txt_title);
        tv_tesco_latest = (TextView) findViewById(R.id.tv_tesco_latest);
        tv_tesco_popular = (TextView) findViewById(R.id.tv_tesco_popular);
        tv_tesco_involved = (TextView) findViewById(R.id.tv_tesco_involved);
        btn_left.setOnClickListener(this);
        tv_tesco_latest.setOnClickListener(this);
        tv_tesco_popular.setOnClickListener(this);
        tv_tesco_involved.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Runs after initView, so the tab fields are bound; "最新" is the tab selected on entry.
        showTab(tv_tesco_latest, new LatestFragment());
    }

    @Override
    protected void initActionBar() {
        btn_left.setImageResource(R.drawable.bacb_title);
        txt_title.setText("一元易购");
    }

    @Override
    public void onClick(View v) {
        // Each tab case pairs its label with a newly built fragment; adding a tab needs a case
        // here and an entry in the array inside showTab.
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_tesco_latest:
                showTab(tv_tesco_latest, new LatestFragment());
                break;
            case R.id.tv_tesco_popular:
                showTab(tv_tesco_popular, new PopularFragment());
                break;
            case R.id.tv_tesco_involved:
                showTab(tv_tesco_involved, new InvolvedFragment());
                break;
        }
    }

    /** 选中页签并显示它的Fragment */
    private void showTab(TextView tab, Fragment fragment) {
        // Goes through all three labels, so the one matching tab gets the selected colour and the
        // other two are reset, whatever state came before.
        for (TextView t : new TextView[]{tv_tesco_latest, tv_tesco_popular, tv_tesco_involved}) {
            t.setTextColor(t == tab ? Color.parseColor("#2BB38E") : Color.parseColor("#666666"));
        }
        // replace drops the previous fragment in the container; commit schedules the change rather
        // than applying it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_tesco_content, fragment).commit();
    }
}
