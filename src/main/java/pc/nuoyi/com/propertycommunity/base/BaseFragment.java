/*
 * Splits a fragment's setup into two stages. initView builds and returns the root view from
 * onCreateView. initData runs in onActivityCreated, after the view exists and the host activity
 * has finished onCreate.
 */
package pc.nuoyi.com.propertycommunity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 旧版Fragment的基类：onCreateView中调用initView，视图建好后调用initData
 */
public abstract class BaseFragment extends Fragment {

    public Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, so mContext is available to initView and initData, which both run
        // later.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so views found in initView can be filled here.
        initData();
    }

    public abstract View initView(LayoutInflater inflater);

    public abstract void initData();
}
