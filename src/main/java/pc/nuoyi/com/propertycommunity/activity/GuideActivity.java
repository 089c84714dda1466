/*
 * Shows a swipeable guide made of three layouts held in res. initView binds the ViewPager and
 * initData hands it a GuideViewPagerAdapter built from this activity and res, so initData relies
 * on initView having run. Back finishes the screen.
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.support.v4.view.ViewPager;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.adapter.GuideViewPagerAdapter;
import pc.nuoyi.com.propertycommunity.base.BaseActivity;

public class GuideActivity extends BaseActivity {

    private ViewPager viewPager;
    int res[] = new int[]{R.layout.fragment_guide_1,
            R.layout.fragment_guide_2,
            R.layout.fragment_guide_3
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_guidle);
        viewPager = (ViewPager) findViewById(R.id.vp_pager);
    }

    @Override
    protected void initData() {
        GuideViewPagerAdapter adapter = new GuideViewPagerAdapter(this,res);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    public void onBackPressed() {
        // Back only closes this screen; nothing else runs before it closes.
        finish();
    }
}
