package com.norronex.sdk.util;

import android.app.Activity;

import com.norronex.stats.StatsAgent;

public class ActivityUtil {
    /** Records that the player left the screen. */
    public static void onLeave(Activity activity) {
        // The event label is the activity's simple class name, with a count of 1.
        StatsAgent.onEvent(activity, "page_leave", activity.getClass().getSimpleName(), 1);
    }
}
