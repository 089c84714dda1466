/*
 * Home screen: initView sets the layout and puts a new HomeFragment into frame_content, while
 * initData and initActionBar do nothing.
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.base.BaseActivity;
import pc.nuoyi.com.propertycommunity.fragment.HomeFragment;

/**
 * 首页Activity
 */

public class MainActivity extends BaseActivity {
    private HomeFragment mHomeFragment;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shouw);
        mHomeFragment = new HomeFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in frame_content. commit schedules the change
        // instead of applying it at once.
        transaction.replace(R.id.frame_content, mHomeFragment);
        transaction.commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initActionBar() {

    }
}
