// Small working replacement for the maker's base library (com.vison.baselibrary); not the real library.
package com.vison.baselibrary.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On-screen stick. The thumb follows the finger inside the circle. getXV() runs 0 (left) to maxX
 * (right), getYV() runs 0 (down) to maxY (up); at rest both are max / 2. On release the thumb
 * goes back to the centre; with setCentre(false) only X does and Y stays where it was let go.
 */
public class RockerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable background;
    private boolean centre = true;
    private int maxX = 127, maxY = 127;
    private int xv = maxX / 2, yv = maxY / 2;
    private float thumbX, thumbY; // thumb offset from the centre, px

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroundId(int drawableRes) {
        background = ContextCompat.getDrawable(getContext(), drawableRes);
        invalidate();
    }

    public void setCentre(boolean centre) {
        this.centre = centre;
    }

    public void setMaxX(int max) {
        maxX = max;
        xv = valueOf(thumbX, max);
    }

    public void setMaxY(int max) {
        maxY = max;
        yv = valueOf(-thumbY, max);
    }

    public int getXV() {
        return xv;
    }

    public int getYV() {
        return yv;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    private float thumbRadius() {
        return radius() / 3f;
    }

    /** Maps an offset in -range..range to 0..max; offset 0 gives max / 2. */
    private int valueOf(float offset, int max) {
        float range = radius() - thumbRadius();
        if (offset == 0 || range <= 0) return max / 2;
        int v = (int) ((offset / range + 1f) * max / 2f);
        return Math.max(0, Math.min(max, v));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - getWidth() / 2f;
                float dy = event.getY() - getHeight() / 2f;
                float range = radius() - thumbRadius();
                float d = (float) Math.hypot(dx, dy);
                if (d > range && d > 0) {
                    dx = dx * range / d;
                    dy = dy * range / d;
                }
                thumbX = dx;
                thumbY = dy;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                thumbX = 0;
                if (centre) thumbY = 0;
                break;
            default:
                return true;
        }
        xv = valueOf(thumbX, maxX);
        yv = valueOf(-thumbY, maxY);
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        if (background != null) {
            background.setBounds((int) (cx - r), (int) (cy - r), (int) (cx + r), (int) (cy + r));
            background.draw(canvas);
        } else {
            paint.setColor(0x66000000);
            canvas.drawCircle(cx, cy, r, paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx + thumbX, cy + thumbY, thumbRadius(), paint);
    }
}
