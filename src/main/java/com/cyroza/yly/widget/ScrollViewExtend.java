/*
 * ScrollView that sums absolute horizontal and vertical finger movement since each down event and
 * declines to intercept a move while the horizontal total exceeds the vertical one, so children
 * keep horizontal gestures; otherwise ScrollView's usual interception decides.
 */
package com.cyroza.yly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewExtend extends ScrollView {

	private float lastX;
	private float lastY;
	private float totalDx;
	private float totalDy;

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Totals reset on every down, so each gesture is judged on its own.
				totalDx = totalDy = 0;
				lastX = ev.getX();
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float x = ev.getX(), y = ev.getY();
				// Absolute steps are summed, e.g. x moves of +10 then -10 count as 20, not 0.
				totalDx += Math.abs(x - lastX);
				totalDy += Math.abs(y - lastY);
				lastX = x;
				lastY = y;
				// Let horizontal gestures pass through to children
				if (totalDx > totalDy) {
					return false;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
