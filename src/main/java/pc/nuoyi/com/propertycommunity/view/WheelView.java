/*
 * Wheel picker that draws items from a NumericWheelAdapter around currentItem, with the middle row
 * as the selection. A drag accumulates a pixel offset that moves the text; each half row crossed
 * steps currentItem by one and moves the offset back one row. The start and end of a drag go to
 * every added OnWheelScrollListener in the order they were added, and release snaps the offset to
 * zero. An adapter must be set before any touch or setCurrentItem, since both read its item count.
 */
package pc.nuoyi.com.propertycommunity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import pc.nuoyi.com.propertycommunity.adapter.NumericWheelAdapter;

/**
 * 滚轮选择控件：上下拖动换一项，中间一行为选中项，松手时通知滚动监听
 */
public class WheelView extends View {
    private NumericWheelAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private float lastY;
    /**
     * Pixel shift of the drawn rows during a drag, kept within about half a row of zero.
     */
    private float offset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Rows are 36dp; the preferred height is this times visibleItems.
        itemHeight = (int) (36 * density);
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    /** 可循环时滚过末项回到首项 */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // The height depends on the count, so a new measure is needed.
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** 超出范围时：可循环则折回范围内，否则不变 */
    public void setCurrentItem(int index) {
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps into range: index 12 with 10 items gives 2, and -1 gives 9.
            index = (index % count + count) % count;
        }
        currentItem = index;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemsCount();
        float center = getHeight() / 2f;
        // Draws visibleItems/2 rows on each side: 5 gives rows -2 to 2, and an even count such as
        // 4 also draws five rows.
        for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            paint.setColor(i == 0 ? 0xFF333333 : 0xFFAAAAAA);
            // Subtracting half of ascent plus descent centers the text vertically on the row line.
            float y = center + i * itemHeight + offset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(adapter.getItemText(index), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                for (OnWheelScrollListener l : scrollingListeners) {
                    l.onScrollingStarted(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down shows earlier items: with 72px rows, an offset of 40 passes 36, so
                // currentItem drops by one and the offset becomes -32.
                while (offset > itemHeight / 2f) {
                    moveBy(-1);
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2f) {
                    moveBy(1);
                    offset += itemHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release drops the partial offset, so the wheel comes to rest on currentItem.
                offset = 0;
                invalidate();
                for (OnWheelScrollListener l : scrollingListeners) {
                    l.onScrollingFinished(this);
                }
                break;
        }
        return true;
    }

    // 向后（正）或向前（负）移动一项
    private void moveBy(int delta) {
        int count = adapter.getItemsCount();
        int index = currentItem + delta;
        if (cyclic) {
            currentItem = (index % count + count) % count;
        } else {
            // Non-cyclic wheels stop at the first and last items.
            currentItem = Math.max(0, Math.min(count - 1, index));
        }
    }
}
