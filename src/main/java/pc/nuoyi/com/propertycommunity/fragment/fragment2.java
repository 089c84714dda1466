/*
 * Neighborhood page pager: initView inflates fragment_neighborhood with no parent, and initData
 * has no body, so the page shows only the static layout.
 */
package pc.nuoyi.com.propertycommunity.fragment;

import android.content.Context;
import android.view.View;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.base.BasePager;

/**
 * 首页中间的邻里页
 */
public class fragment2 extends BasePager {

    public fragment2(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        return View.inflate(mContext, R.layout.fragment_neighborhood, null);
    }

    @Override
    public void initData() {

    }
}
