/*
 * Shows the item_alertbutton layout, inflated with no parent, as this fragment's view; initData
 * loads nothing.
 */
package pc.nuoyi.com.propertycommunity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.base.BaseFragment;

public class PhoneFragment extends BaseFragment{
    private View view;
    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.item_alertbutton, null);
        return view;
    }

    @Override
    public void initData() {

    }
}
