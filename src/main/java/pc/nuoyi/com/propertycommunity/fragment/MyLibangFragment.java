/*
 * Fragment whose loadViewLayout returns null, so it supplies no layout of its own to BaseFragment.
 */
package pc.nuoyi.com.propertycommunity.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pc.nuoyi.com.propertycommunity.newbase.BaseFragment;

public class MyLibangFragment extends BaseFragment {
    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }
}
