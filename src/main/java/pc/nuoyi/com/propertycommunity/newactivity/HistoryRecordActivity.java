/*
 * Shows maintenance records and payment records as two swipeable pages under a fixed tab strip.
 * initData builds the fragment list, passes it to the adapter, links the TabLayout to the
 * ViewPager and only then names the tabs. The current page index is saved with the instance state
 * and restored afterwards.
 */
package pc.nuoyi.com.propertycommunity.newactivity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.adapter.HistoryRecordTabLayoutAdapter;
import pc.nuoyi.com.propertycommunity.fragment.MaintainRecordFragment;
import pc.nuoyi.com.propertycommunity.fragment.PayRecordFragment;
import pc.nuoyi.com.propertycommunity.newbase.BaseActivity;

/***
 * 历史记录界面
 ***/

public class HistoryRecordActivity extends BaseActivity {
    private static final String POSITION = "position";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * List order is tab order: index 0 is maintenance records, index 1 is payment records,
     * matching the two tab titles set below.
     */
    private List<Fragment> mList = new ArrayList<>();
    private HistoryRecordTabLayoutAdapter adapter;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_historyrecord);
    }

    @Override
    protected void initViews() {
        super.initViews();
        tabLayout = (TabLayout) findViewById(R.id.act_historyrecord_tablayout);
        viewPager = (ViewPager) findViewById(R.id.act_historyrecord_viewpager);
        findViewById(R.id.act_historyrecord_rel_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mList.add(new MaintainRecordFragment());
        mList.add(new PayRecordFragment());
        adapter = new HistoryRecordTabLayoutAdapter(getSupportFragmentManager(),mList,this);
        // MODE_FIXED shows both tabs at once, sharing the strip width.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the titles below must be set
        // after it or they are replaced; getTabAt(0) and getTabAt(1) rely on the list holding two
        // pages.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText("维修记录");
        tabLayout.getTabAt(1).setText("缴费记录");
    }

    @Override
    protected void addListener() {
        super.addListener();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.act_historyrecord_rel_back:
                finish();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the visible page index under "position".
        outState.putInt(POSITION,viewPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Bundle.getInt returns 0 when the key is absent, which falls back to the maintenance
        // page.
        viewPager.setCurrentItem(savedInstanceState.getInt(POSITION));
    }
}
