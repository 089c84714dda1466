/*
 * Supplies the fragments for the history record pager in the order of the list given to it.
 * getCount is the list size.
 */
package pc.nuoyi.com.propertycommunity.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 历史记录页的分页适配器：维修记录、缴费记录
 */
public class HistoryRecordTabLayoutAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mList;

    public HistoryRecordTabLayoutAdapter(FragmentManager fm, List<Fragment> mList, Context context) {
        super(fm);
        this.mList = mList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a page only when its fragment is not already in the
        // FragmentManager, so the list's instances are used when a page is first created.
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
