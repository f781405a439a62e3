// Stand-in for android-wheel's WheelViewAdapter (the app's copy under its own package).
package com.cyroza.yly.widget.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
