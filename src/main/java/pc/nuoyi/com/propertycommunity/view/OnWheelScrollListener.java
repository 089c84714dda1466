/*
 * Callbacks a WheelView fires when a drag on it starts and ends.
 */
package pc.nuoyi.com.propertycommunity.view;

/**
 * 滚轮开始、停止滚动的监听
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
