// Small working replacement for the maker's base library (com.vison.baselibrary); not the real library.
package com.vison.baselibrary.widgets;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Pinch detector. On each move with two or more fingers down it calls onScale; getScale() is the
 * span of the first two fingers now divided by their span at the previous event.
 */
public class MultiTouchGestureDetector {

    private final SimpleOnMultiTouchGestureListener listener;
    private float lastSpan, currentSpan;

    public MultiTouchGestureDetector(Context context, SimpleOnMultiTouchGestureListener listener) {
        this.listener = listener;
    }

    public float getScale() {
        return lastSpan > 0 ? currentSpan / lastSpan : 1f;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                currentSpan = span(event);
                lastSpan = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() < 2) return false;
                lastSpan = currentSpan;
                currentSpan = span(event);
                if (lastSpan > 0) listener.onScale(this);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastSpan = 0;
                currentSpan = 0;
                break;
        }
        return event.getPointerCount() >= 2;
    }

    public static class SimpleOnMultiTouchGestureListener {
        public void onScale(MultiTouchGestureDetector detector) {
        }
    }
}
