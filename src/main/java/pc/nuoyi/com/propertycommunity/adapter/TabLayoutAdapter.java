/*
 * Supplies the community service pager's fragments in the order of the given list, and getCount is
 * the list size.
 */
package pc.nuoyi.com.propertycommunity.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 社区服务页的分页适配器：报修、物业缴费、其他费用
 */
public class TabLayoutAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mList;

    public TabLayoutAdapter(FragmentManager fm, Context context, List<Fragment> mList) {
        super(fm);
        this.mList = mList;
    }

    @Override
    public Fragment getItem(int position) {
        // Called by FragmentPagerAdapter only when the page's fragment is not yet in the
        // FragmentManager.
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
