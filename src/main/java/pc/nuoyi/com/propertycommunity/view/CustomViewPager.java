/*
 * Pager that adds nothing to LazyViewPager apart from passing its two constructors through.
 */
package pc.nuoyi.com.propertycommunity.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页的页面切换控件
 */
public class CustomViewPager extends LazyViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
