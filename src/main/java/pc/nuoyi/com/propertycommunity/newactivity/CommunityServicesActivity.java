/*
 * Hosts three fragments in a ViewPager under a fixed TabLayout, giving each tab a custom view.
 * initData builds the fragment list, attaches it through TabLayoutAdapter, and links the tabs to
 * the pager. The current page index is saved and restored across recreation under the "position"
 * key. Leaving by the back row or the system back button clears the app cache through
 * DataCleanManager. The history row opens HistoryRecordActivity.
 */
package pc.nuoyi.com.propertycommunity.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.adapter.TabLayoutAdapter;
import pc.nuoyi.com.propertycommunity.adapter.TranslateAdapter;
import pc.nuoyi.com.propertycommunity.fragment.CommunityMaintainFragment;
import pc.nuoyi.com.propertycommunity.fragment.ElseFragment;
import pc.nuoyi.com.propertycommunity.fragment.PropertyPaymentFragment;
import pc.nuoyi.com.propertycommunity.newbase.BaseActivity;
import pc.nuoyi.com.propertycommunity.utils.DataCleanManager;

public class CommunityServicesActivity extends BaseActivity {

    //适配器
    private TranslateAdapter pagerAdapter;
    //数据集合
    private List<Fragment> mList = new ArrayList<Fragment>();
    private static final String POSITION = "position";
    //TabLayout
    private TabLayout tabLayout;
    //ViewPager
    private ViewPager viewPager;
    private TabLayoutAdapter mTabLayoutAdapter;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_communityservices);
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.act_communityservices_tal);
        findViewById(R.id.act_communityservices_rel_back).setOnClickListener(this);
        findViewById(R.id.act_communityservices_rel_history).setOnClickListener(this);
    }

    @Override
    protected void initData() {


        super.initData();

        // This order fixes the tab order: CommunityMaintainFragment, PropertyPaymentFragment, then
        // ElseFragment. The custom views set below by index 0 to 2 follow the same order.
        mList.add(new CommunityMaintainFragment());
        mList.add(new PropertyPaymentFragment());
        mList.add(new ElseFragment());
        mTabLayoutAdapter = new TabLayoutAdapter(getSupportFragmentManager(), this, mList);
        viewPager.setAdapter(mTabLayoutAdapter);
        // setupWithViewPager creates the tabs from the adapter, so custom views can only be
        // attached after this call.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        View view0 = View.inflate(this, R.layout.tablayout_maintain, null);
        View view1 = View.inflate(this, R.layout.tablayout_pay, null);
        View view2 = View.inflate(this, R.layout.tablayout_else, null);
        tabLayout.getTabAt(0).setCustomView(view0);
        tabLayout.getTabAt(1).setCustomView(view1);
        tabLayout.getTabAt(2).setCustomView(view2);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_communityservices_rel_back:
                // Clearing the cache before finish means this exit clears it too, not only the
                // system back button.
                DataCleanManager.clearAllCache(this);
                finish();
                break;
            case R.id.act_communityservices_rel_history:
                startActivity(new Intent(this,HistoryRecordActivity.class));
                break;
        }
        }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DataCleanManager.clearAllCache(this);
    }

    @Override
    protected void addListener() {
        super.addListener();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the visible page so onRestoreInstanceState can return to it after the activity is
        // recreated.
        outState.putInt(POSITION, viewPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this only when a saved bundle exists, so the stored index is read from a
        // non-null bundle.
        viewPager.setCurrentItem(savedInstanceState.getInt(POSITION));
    }
}
