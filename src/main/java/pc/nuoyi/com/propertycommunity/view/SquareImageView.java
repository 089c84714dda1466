/*
 * ImageView measured with its width spec in both directions, so an exact width yields an equal
 * height; after each measure it stores the size and notifies mListener.
 */
package pc.nuoyi.com.propertycommunity.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 正方形的ImageView：高度等于宽度，测量完成后通知mListener
 */
public class SquareImageView extends ImageView {

    public OnMeasureListener mListener;

    private final Point mImageSize = new Point();

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is measured under the width's constraints.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        mImageSize.set(getMeasuredWidth(), getMeasuredHeight());
        // Called on every measure pass, which may happen more than once per layout.
        if (mListener != null) {
            mListener.onMeasureDone(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    /** 最近一次测量得到的宽高，未测量时为0 */
    public Point getImageSize() {
        // Always the same Point, overwritten by each later measure.
        return mImageSize;
    }

    public interface OnMeasureListener {
        void onMeasureDone(int width, int height);
    }
}
