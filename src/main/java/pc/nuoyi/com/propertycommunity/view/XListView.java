/*
 * ListView with a hidden header row for refresh and an optional footer row for loading more. A
 * release more than 120 raw pixels below the press, while position 0 is visible, shows the header
 * and calls onFirstPager; tapping the footer calls onNextPager. mRefreshing and mPullLoading block
 * repeat requests until stopRefresh or stopLoadMore clears them.
 */
package pc.nuoyi.com.propertycommunity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新、点击底部加载更多的列表：在顶部下拉松手后回调onFirstPager，点击底部回调onNextPager，
 * 加载完成后由调用者stopRefresh、stopLoadMore
 */
public class XListView extends ListView {

    private static final int PULL_DISTANCE = 120;

    private final TextView mHeaderView;
    private final TextView mFooterView;
    private IXListViewListener mListener;
    private boolean mPullLoading;
    private boolean mRefreshing;
    /**
     * -1 means no press has been recorded since the last release.
     */
    private float mDownY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderView = createText(context);
        mHeaderView.setVisibility(View.GONE);
        // Not selectable, so tapping it does nothing; it occupies position 0.
        addHeaderView(mHeaderView, null, false);
        mFooterView = createText(context);
        mFooterView.setText("查看更多");
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a load is still running.
                if (!mPullLoading && mListener != null) {
                    mPullLoading = true;
                    mFooterView.setText("正在加载...");
                    mListener.onNextPager();
                }
            }
        });
    }

    private TextView createText(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 30, 0, 30);
        return tv;
    }

    /** 是否显示底部的加载更多 */
    public void setPullLoadEnable(boolean enable) {
        if (enable) {
            // The footer is added only when the list has no footer at all, so enabling it again
            // does not add it twice.
            if (getFooterViewsCount() == 0) {
                addFooterView(mFooterView, null, false);
            }
        } else {
            removeFooterView(mFooterView);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // getAction is compared unmasked, so multi-finger pointer actions fall through to the
        // default handling.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // The distance is in raw pixels, not scaled by density.
                if (mDownY >= 0 && getFirstVisiblePosition() == 0 && ev.getRawY() - mDownY > PULL_DISTANCE
                        && !mRefreshing && mListener != null) {
                    mRefreshing = true;
                    mHeaderView.setText("正在刷新...");
                    mHeaderView.setVisibility(View.VISIBLE);
                    mListener.onFirstPager();
                }
                mDownY = -1;
                break;
        }
        // The list always receives the event too, so normal scrolling continues.
        return super.onTouchEvent(ev);
    }

    /** 停止刷新 */
    public void stopRefresh() {
        mRefreshing = false;
        mHeaderView.setVisibility(View.GONE);
    }

    /** 停止加载更多 */
    public void stopLoadMore() {
        mPullLoading = false;
        mFooterView.setText("查看更多");
    }

    /** 最近一次刷新的时间 */
    public void setRefreshTime(String time) {
        // Starting a refresh overwrites this text with its own message.
        mHeaderView.setText("最近更新：" + time);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListener = l;
    }

    /** 刷新和加载更多的回调 */
    public interface IXListViewListener {
        void onFirstPager();

        void onNextPager();
    }
}
