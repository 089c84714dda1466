/*
 * Pages through the guide screens, one inflated layout per entry of the layouts array. Only the
 * last page's enter button is wired. It stores is_first as true through SPUtils, opens
 * LoginActivity and closes the hosting activity.
 */
package pc.nuoyi.com.propertycommunity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.newactivity.LoginActivity;
import pc.nuoyi.com.propertycommunity.utils.SPUtils;

/**
 * 引导页：每页一个布局，最后一页的按钮进入登录页并记下已看过引导（is_first）
 */
public class GuideViewPagerAdapter extends PagerAdapter {

    private final Context context;
    private final int[] layouts;

    public GuideViewPagerAdapter(Context context, int[] layouts) {
        this.context = context;
        this.layouts = layouts;
    }

    @Override
    public int getCount() {
        return layouts.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false and then added by hand, so the page is attached once
        // and returned as the key that isViewFromObject compares by identity.
        View view = LayoutInflater.from(context).inflate(layouts[position], container, false);
        // Only the final page gets a listener; with three layouts that is position 2, so btn_enter
        // need exist only in the last layout.
        if (position == layouts.length - 1) {
            view.findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SPUtils.put(context, "is_first", true);
                    context.startActivity(new Intent(context, LoginActivity.class));
                    // The guide closes only when it was built with an Activity context; with any
                    // other context the login page opens and the guide stays.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        }
        container.addView(view);
        // Returning the view itself is what lets destroyItem cast the key back to a View and
        // remove it.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
