/*
 * Home tab fragment: each onCreateView builds a new MainFragment with the host activity and
 * returns its root view as this fragment's layout.
 */
package pc.nuoyi.com.propertycommunity.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pc.nuoyi.com.propertycommunity.newbase.BaseFragment;

/**
 * 首页标签：显示MainFragment的页面
 */
public class MyHomeFragment extends BaseFragment {

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return new MainFragment(getActivity()).getRootView();
    }
}
