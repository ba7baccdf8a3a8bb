// Small working replacement for the maker's base library (com.vison.baselibrary); not the real library.
package com.vison.baselibrary.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots, one per page; the dot of the page shown is white, the others grey. */
public class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int size, selected;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSize(int size) {
        this.size = size;
        invalidate();
    }

    public void bindViewPager(ViewPager viewPager) {
        selected = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (size == 0) return;
        float r = Math.min(getHeight() / 2f, getWidth() / (size * 3f));
        float step = r * 3;
        float x = (getWidth() - step * (size - 1)) / 2f;
        for (int i = 0; i < size; i++) {
            paint.setColor(i == selected ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * step, getHeight() / 2f, r, paint);
        }
    }
}
