/*
 * ListView that tells PullToRefreshLayout whether it rests at its top or bottom edge, so that a
 * drag there becomes a pull.
 */
package pc.nuoyi.com.propertycommunity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可在PullToRefreshLayout中下拉刷新、上拉加载的列表
 */
public class PullableListView extends ListView {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 列表为空或已在顶部时可以下拉 */
    public boolean canPullDown() {
        View first = getChildAt(0);
        // An empty list can always be pulled; otherwise the first item must be position 0 and not
        // scrolled above the top.
        return getCount() == 0 || (getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0);
    }

    /** 列表为空或已到底部时可以上拉 */
    public boolean canPullUp() {
        View last = getChildAt(getChildCount() - 1);
        // With items but no laid-out children, getChildAt(-1) gives null, and the null check turns
        // that into false.
        return getCount() == 0 || (getLastVisiblePosition() == getCount() - 1 && last != null
                && last.getBottom() <= getHeight());
    }
}
