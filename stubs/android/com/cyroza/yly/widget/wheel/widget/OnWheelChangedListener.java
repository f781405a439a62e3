// Stand-in for android-wheel's OnWheelChangedListener (the app's copy under its own package).
package com.cyroza.yly.widget.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
