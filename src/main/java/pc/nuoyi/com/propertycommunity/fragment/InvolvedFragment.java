/*
 * Empty fragment: initView returns null and initData has no body, so nothing is displayed.
 */
package pc.nuoyi.com.propertycommunity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import pc.nuoyi.com.propertycommunity.base.BaseFragment;

/**
 * 涉及我的
 */

public class InvolvedFragment extends BaseFragment {
    @Override
    public View initView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public void initData() {

    }
}
