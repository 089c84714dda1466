/*
 * Image view driven by a matrix. Each new drawable or size change refits the whole image,
 * centered; a pinch scales around the fingers' focus, and a one-finger drag pans. After every
 * scale or pan, fixMatrix either restores the fitted view, if the image became smaller than the
 * view in both directions, or shifts it to center short sides and close gaps on long ones.
 * getZoomedRect reports the visible part as fractions of the image.
 */
package pc.nuoyi.com.propertycommunity.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、单指拖动的图片控件；图片先完整居中显示，缩放不小于此大小
 */
public class TouchImageView extends ImageView {

    private Matrix matrix;
    private final PointF last = new PointF();
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                fixMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the scale detector first so it can follow the second finger.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning pauses while a pinch is in progress.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    fixMatrix();
                }
                // Updated on every move, including during a pinch, so the next pan delta starts
                // from the current finger position.
                last.set(event.getX(), event.getY());
                break;
        }
        return true;
    }

    /**
     * 当前显示出来的图片部分，以图片宽高的比例表示（0到1），未缩放时为整张图片
     */
    public RectF getZoomedRect() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return new RectF(0, 0, 1, 1);
        }
        RectF image = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(image);
        // Example: an image mapped to left -200 with width 2000, in a 1000px-wide view, gives left
        // 0.1 and right 0.6.
        return new RectF((Math.max(image.left, 0) - image.left) / image.width(),
                (Math.max(image.top, 0) - image.top) / image.height(),
                (Math.min(image.right, getWidth()) - image.left) / image.width(),
                (Math.min(image.bottom, getHeight()) - image.top) / image.height());
    }

    /** 图片完整居中显示 */
    private void fitImage() {
        Drawable d = getDrawable();
        // matrix is null when ImageView's constructor sets a src drawable, because that call runs
        // before this constructor assigns the field.
        if (matrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // Example: a 2000×1000 image in a 1080×1920 view gives min(0.54, 1.92) = 0.54, so it is
        // drawn 1080×540 and shifted down 690px.
        float scale = Math.min(getWidth() / (float) d.getIntrinsicWidth(), getHeight() / (float) d.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2,
                (getHeight() - d.getIntrinsicHeight() * scale) / 2);
        setImageMatrix(matrix);
    }

    /** 缩放不小于完整显示的大小，图片比控件小的方向居中，否则不留空白 */
    private void fixMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        // Zoomed out below the fitted size, so the fit is restored.
        if (rect.width() < getWidth() && rect.height() < getHeight()) {
            fitImage();
            return;
        }
        matrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private static float offset(float start, float end, int size) {
        if (end - start <= size) {
            // The image fits in the view, so shift it to center: start 100, end 500 and size 1080
            // give 240, which moves start to 340.
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            // Gap before the image: pull its start back to 0.
            return -start;
        }
        // Gap after the image: push its end to the edge; otherwise no shift.
        return end < size ? size - end : 0;
    }
}
