/*
 * Hosts the main tab structure: a custom view pager with three pages and a bottom bar of three
 * image buttons. The pages are BasePager objects, and the inner adapter adds their root views to
 * the pager and removes them again. Scrolling and tapping a tab button both call initData on the
 * target page and swap the tab icons, so the active tab shows its _pre image. Page 1 hides the
 * bottom bar, while pages 0 and 2 show it. mLists is created in initData, so the adapter and the
 * click handler rely on initData having run first.
 */
package pc.nuoyi.com.propertycommunity.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.base.BaseFragment;
import pc.nuoyi.com.propertycommunity.base.BasePager;
import pc.nuoyi.com.propertycommunity.view.CustomViewPager;
import pc.nuoyi.com.propertycommunity.view.LazyViewPager;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private CustomViewPager view_pager;
    private ImageButton buttom_home, buttom_neighborhood, buttom_personal;
    private LinearLayout buttom_bar_group;
    private boolean isSlide = true;
    private List<BasePager> mLists;
    private View mView;

    @Override
    public View initView(LayoutInflater inflater) {
        // The view is inflated with a null parent, so it is not attached anywhere here; the base
        // class receives it as the return value.
        mView = inflater.inflate(R.layout.activity_main, null);
        view_pager = (CustomViewPager) mView.findViewById(R.id.view_pager);
        buttom_bar_group = (LinearLayout) mView.findViewById(R.id.buttom_bar_group);
        buttom_home = (ImageButton) mView.findViewById(R.id.buttom_home);
        buttom_neighborhood = (ImageButton) mView.findViewById(R.id.buttom_neighborhood);
        buttom_personal = (ImageButton) mView.findViewById(R.id.buttom_personal);
        buttom_home.setOnClickListener(this);
        buttom_neighborhood.setOnClickListener(this);
        buttom_personal.setOnClickListener(this);
        return mView;
    }


    @Override
    public void initData() {
        // The order of these adds fixes the page indices used elsewhere: 0 is MainFragment, 1 is
        // fragment2 and 2 is PersonalFragment.
        mLists = new ArrayList<>();
        mLists.add(new MainFragment(mContext));
        mLists.add(new fragment2(mContext));
        mLists.add(new PersonalFragment(mContext));
        HomePagerAdapter adapter = new HomePagerAdapter();
        view_pager.setAdapter(adapter);
        view_pager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This runs on every scroll callback rather than once per selection, so a page's
                // initData can be called many times during one swipe; position is the page on the
                // left of the visible area.
                mLists.get(position).initData();
                if (position == 1) {
                    // Page 1 has no bottom bar, and a later scroll to page 0 or 2 makes it visible
                    // again.
                    buttom_bar_group.setVisibility(View.GONE);
                    buttom_home.setImageResource(R.mipmap.tool_home_nor);
                    buttom_neighborhood.setImageResource(R.mipmap.tool_neighbor_pre);
                    buttom_personal.setImageResource(R.mipmap.tool_me_nor);
                } else if (position == 0) {
                    buttom_bar_group.setVisibility(View.VISIBLE);
                    buttom_home.setImageResource(R.mipmap.tool_home_pre);
                    buttom_neighborhood.setImageResource(R.mipmap.tool_neighbor_nor);
                    buttom_personal.setImageResource(R.mipmap.tool_me_nor);
                } else if (position == 2) {
                    buttom_bar_group.setVisibility(View.VISIBLE);
                    buttom_home.setImageResource(R.mipmap.tool_home_nor);
                    buttom_neighborhood.setImageResource(R.mipmap.tool_neighbor_nor);
                    buttom_personal.setImageResource(R.mipmap.tool_me_pre);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.buttom_home://首页
                // Passing false makes the pager jump straight to the page without smooth
                // scrolling.
                view_pager.setCurrentItem(0, false);
                buttom_home.setImageResource(R.mipmap.tool_home_pre);
                buttom_neighborhood.setImageResource(R.mipmap.tool_neighbor_nor);
                buttom_personal.setImageResource(R.mipmap.tool_me_nor);
                // initData is called on the target page here as well as from the scroll listener,
                // so a page gets refreshed on a tap too.
                mLists.get(0).initData();
                break;
            case R.id.buttom_neighborhood://邻里
                view_pager.setCurrentItem(1, false);
                buttom_neighborhood.setImageResource(R.mipmap.tool_neighbor_pre);
                buttom_bar_group.setVisibility(View.GONE);
                mLists.get(1).initData();
                break;
            case R.id.buttom_personal://个人主页
                view_pager.setCurrentItem(2, false);
                buttom_home.setImageResource(R.mipmap.tool_home_nor);
                buttom_neighborhood.setImageResource(R.mipmap.tool_neighbor_nor);
                buttom_personal.setImageResource(R.mipmap.tool_me_pre);
                mLists.get(2).initData();
                break;
        }
    }

    /**
     * The adapter uses each page's root view as the key returned from instantiateItem, which is
     * why isViewFromObject can compare by identity.
     */
    private class HomePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count follows mLists, which holds three pages after initData.
            return mLists.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removes the same root view that instantiateItem added for this position.
            container.removeView(mLists.get(position).getRootView());

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The root view is added to the container and then returned as the key that
            // isViewFromObject checks.
            container.addView(mLists.get(position).getRootView());
            return mLists.get(position).getRootView();
        }
    }
}
