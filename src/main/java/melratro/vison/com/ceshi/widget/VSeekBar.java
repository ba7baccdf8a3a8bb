/*
 * Makes a SeekBar vertical by reusing the horizontal one. Measuring and size changes swap width
 * and height before they reach SeekBar, and drawing turns the canvas. Touches are turned into
 * progress by hand from the y coordinate. setProgress forces a new size pass each time so the
 * thumb follows the new progress.
 */
package melratro.vison.com.ceshi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖直的SeekBar: the bar is drawn and dragged along its height, with 0 at the bottom and the
 * maximum at the top. The view measures and lays itself out as a horizontal SeekBar whose
 * width and height are swapped, then turns the canvas by -90 degrees to draw it.
 */
public class VSeekBar extends SeekBar {

    public VSeekBar(Context context) {
        super(context);
    }

    public VSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the specs swapped makes SeekBar measure its track against the height; the next
        // line swaps the result back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The track is laid out along the height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // Together these two steps map a drawing point (x, y) to (y, height - x) on screen, so x =
        // 0 lands at the bottom edge and x = height at the top.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The thumb position is worked out from the width; lay it out again along the height.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops parents, such as scrolling containers, from taking over the drag once
                    // it starts.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through: a touch down also moves the thumb
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The turned track runs from the bottom (paddingLeft above it) to the top
                // (paddingRight below it): bottom = 0, top = max.
                int available = getHeight() - getPaddingLeft() - getPaddingRight();
                // Guards the division below while the view has no size yet.
                if (available <= 0) {
                    break;
                }
                // Example: height 300, paddings 10 and 10, max 100 and a touch at y = 150 give
                // position 140 of 280, so progress 50. Touches past either end are clamped by
                // SeekBar.
                float position = getHeight() - getPaddingLeft() - event.getY();
                setProgress((int) (getMax() * position / available));
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return true;
    }
}
