/*
 * FrameLayout that turns vertical drags on its last child, a PullableListView, into
 * pull-to-refresh and pull-to-load. dispatchTouchEvent tracks the drag, shifts the list by half
 * the finger distance and shows a hint at the top or bottom. On release past the threshold it pins
 * the list, sets busy and calls the listener. While busy, new drags are ignored until
 * refreshFinish or loadmoreFinish calls reset.
 */
package pc.nuoyi.com.propertycommunity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的布局：包住一个PullableListView，拉过一定距离松手即通知监听，
 * 监听处理完后调用refreshFinish或loadmoreFinish复位
 */
public class PullToRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener listener;
    private final TextView tip;
    /**
     * 60dp converted to pixels; at density 2 this is 120px.
     */
    private final float threshold;
    private float downY;
    private float pullY;
    private boolean busy;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = 60 * getResources().getDisplayMetrics().density;
        tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(0xFF999999);
        tip.setPadding(0, 24, 0, 24);
        tip.setVisibility(GONE);
        // Added in the constructor, before any children come from XML, so the hint sits at index 0
        // and the list stays the last child.
        addView(tip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The last child must be a PullableListView, or this cast throws.
        PullableListView content = (PullableListView) getChildAt(getChildCount() - 1);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Halved for drag resistance: a 300px finger move gives dy 150, which beats a
                // 120px threshold and arms a refresh on release.
                float dy = (ev.getY() - downY) / 2;
                // pullY changes only while the list is at the matching edge, so ordinary scrolling
                // does not shift it.
                if (!busy && (dy > 0 && content.canPullDown() || dy < 0 && content.canPullUp())) {
                    pullY = dy;
                    content.setTranslationY(pullY);
                    showTip(pullY > 0 ? (pullY > threshold ? "释放立即刷新" : "下拉刷新")
                            : (-pullY > threshold ? "释放立即加载" : "上拉加载更多"), pullY > 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (busy) {
                    // While a request is running, releases leave the pinned list alone.
                    break;
                }
                if (pullY > threshold && listener != null) {
                    busy = true;
                    // The list is held at exactly the threshold while the listener works.
                    content.setTranslationY(threshold);
                    showTip("正在刷新...", true);
                    listener.onRefresh(this);
                } else if (-pullY > threshold && listener != null) {
                    busy = true;
                    content.setTranslationY(-threshold);
                    showTip("正在加载...", false);
                    listener.onLoadMore(this);
                } else {
                    // Pulls shorter than the threshold spring back.
                    reset();
                }
                pullY = 0;
                break;
        }
        // Events still reach the list, so it keeps scrolling and handling clicks.
        return super.dispatchTouchEvent(ev);
    }

    /** 刷新完毕，result为0表示成功 */
    public void refreshFinish(int result) {
        reset();
    }

    /** 加载完毕，result为0表示成功 */
    public void loadmoreFinish(int result) {
        reset();
    }

    // 提示显示在顶部（下拉）或底部（上拉）
    private void showTip(String text, boolean top) {
        ((LayoutParams) tip.getLayoutParams()).gravity = top ? Gravity.TOP : Gravity.BOTTOM;
        tip.setText(text);
        tip.setVisibility(VISIBLE);
        // A gravity change on the existing params takes effect only after a new layout pass.
        tip.requestLayout();
    }

    private void reset() {
        busy = false;
        // The same child that the dispatch code shifts.
        getChildAt(getChildCount() - 1).setTranslationY(0);
        tip.setVisibility(GONE);
    }
}
