/*
 * ViewPager subclass with no added behavior; its nested OnPageChangeListener declares no new
 * methods, so implementing it means implementing ViewPager's listener.
 */
package pc.nuoyi.com.propertycommunity.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 页面切换控件，页面变化通过LazyViewPager.OnPageChangeListener回调
 */
public class LazyViewPager extends ViewPager {

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
