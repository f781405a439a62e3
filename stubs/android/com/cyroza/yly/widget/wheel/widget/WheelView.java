// Stand-in for android-wheel's WheelView (the app's copy under its own package).
package com.cyroza.yly.widget.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cyroza.yly.widget.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the current item in the middle of a column of five, on a shaded band. Dragging by an
 * item's height moves one item, a tap on an item above or below selects it.
 */
public class WheelView extends LinearLayout {

    /**
     * Fixed at five here, while android-wheel also starts at five but lets setVisibleItems change
     * it.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint centerPaint = new Paint();
    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private float lastY;
    private boolean moved;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setWillNotDraw(false);
        centerPaint.setColor(0x22000000);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        rebuild();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Out-of-range indexes are ignored; the change shows at once, animated or not. */
    public void setCurrentItem(int index, boolean animated) {
        // The animated flag is ignored, unlike android-wheel, which scrolls to the new item when
        // it is true.
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuild();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
    }

    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
            View item = viewAdapter.getItem(i, null, this);
            if (item == null) {
                // Keeps the column's height at the ends of the list.
                item = viewAdapter.getItem(0, null, this);
                item.setVisibility(INVISIBLE);
            }
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        View center = getChildAt(VISIBLE_ITEMS / 2);
        if (center != null) {
            canvas.drawRect(0, center.getTop(), getWidth(), center.getBottom(), centerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null || getChildCount() == 0) {
            return false;
        }
        int itemHeight = Math.max(1, getChildAt(0).getHeight());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Jumps by whole items with no fling, where android-wheel scrolls by pixels,
                // flings and then settles on the nearest item.
                int steps = (int) ((lastY - event.getY()) / itemHeight);
                if (steps != 0) {
                    moved = true;
                    lastY -= steps * itemHeight;
                    int count = viewAdapter.getItemsCount();
                    setCurrentItem(Math.max(0, Math.min(count - 1, currentItem + steps)));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    int row = Math.min(VISIBLE_ITEMS - 1, (int) (event.getY() / itemHeight));
                    setCurrentItem(currentItem + row - VISIBLE_ITEMS / 2);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
