/*
 * Supplies no content: initView returns null and initData does nothing.
 */
package pc.nuoyi.com.propertycommunity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import pc.nuoyi.com.propertycommunity.base.BaseFragment;

public class PopularFragment extends BaseFragment {


    @Override
    public View initView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public void initData() {

    }
}
