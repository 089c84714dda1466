/*
 * Placeholder fragment with no content: initView returns null and initData has an empty body.
 */
package pc.nuoyi.com.propertycommunity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import pc.nuoyi.com.propertycommunity.base.BaseFragment;

/**
 * 求助
 */

public class HelpSeekingHelpFragment extends BaseFragment {
    @Override
    public View initView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public void initData() {

    }
}
