// Stand-in for ViewPagerIndicator's CirclePageIndicator (the app's copy under its own package).
package com.cyroza.yly.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of centred circles, one per page, the current page's filled; it follows the ViewPager and
 * passes the pager's page changes on to its own listener.
 */
public class LibCirclePageIndicatorF extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int pageCount;
    private int currentPage;
    private ViewPager.OnPageChangeListener listener;

    public LibCirclePageIndicatorF(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed 3dp radius and colours, with the indicator's own attributes unread;
        // ViewPagerIndicator's CirclePageIndicator takes these from XML attributes and its style.
        radius = 3 * getResources().getDisplayMetrics().density;
        pagePaint.setColor(0x88FFFFFF);
        fillPaint.setColor(0xFFFFFFFF);
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // No adapter check; CirclePageIndicator throws IllegalStateException when the pager has no
        // adapter.
        viewPager.setOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom() + 1;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount == 0) {
            return;
        }
        float step = 3 * radius;
        float left = (getWidth() - step * (pageCount - 1)) / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < pageCount; i++) {
            canvas.drawCircle(left + i * step, cy, radius, i == currentPage % pageCount ? fillPaint : pagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
