/*
 * Home screen with three tabs in a FragmentTabHost, each tab pairing an inflated indicator layout
 * with a fragment class. A separate view opens LibangActivity when tapped. The activity registers
 * itself with BaseApplication, and two back presses within two seconds call
 * BaseApplication.exit().
 */
package pc.nuoyi.com.propertycommunity.newactivity;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.base.BaseApplication;
import pc.nuoyi.com.propertycommunity.fragment.MyHomeFragment;
import pc.nuoyi.com.propertycommunity.fragment.MyLibangFragment;
import pc.nuoyi.com.propertycommunity.fragment.MyThemeFragment;
import pc.nuoyi.com.propertycommunity.newbase.BaseActivity;

/**
 * @Description 首页
 */
public class MainActivity extends BaseActivity {
    private FragmentTabHost mTabHost;
    private RelativeLayout rel;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; the two-second exit
     * window is measured from this value.
     */
    private long exitTime = 0;


    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_main_);
        BaseApplication.getInstance().addActivity(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must be called before addTab, because it binds the tab host to the support
        // fragment manager and to the android.R.id.tabcontent container that holds the fragments.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        View myHome = View.inflate(this, R.layout.tab_home, null);
        // The tags "1" to "3" identify the tabs; the tab host creates each fragment from its class
        // with a null arguments bundle.
        mTabHost.addTab(mTabHost.newTabSpec("1").setIndicator(myHome), MyHomeFragment.class, null);

        View myBrand = View.inflate(this, R.layout.tab_brand, null);
        mTabHost.addTab(mTabHost.newTabSpec("2").setIndicator(myBrand), MyLibangFragment.class, null);

        View myTheme = View.inflate(this, R.layout.tab_theme, null);
        mTabHost.addTab(mTabHost.newTabSpec("3").setIndicator(myTheme), MyThemeFragment.class, null);

        rel = (RelativeLayout) findViewById(R.id.tab2_lay);
    }


    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void addListener() {
        super.addListener();
        // rel is assigned in initViews, so this must run after initViews or setOnClickListener
        // gets a null reference.
        rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, LibangActivity.class));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only back key-down events are consumed here and always reported as handled, so the
        // default back handling never runs; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at 100000 ms shows the hint and stores 100000. A second press at
            // 101500 ms is 1500 ms later, so the app exits. A press at 102500 ms would instead
            // show the hint again and restart the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) { // System.currentTimeMillis()无论何时调用，肯定大于2000
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                BaseApplication.getInstance().exit();
            }
            handled = true;
        }else {
            handled= super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
