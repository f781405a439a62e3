// Stand-in for the maker's StatsAgent analytics: events are written to the log only.
package com.norronex.stats;

import android.content.Context;
import android.util.Log;

public final class StatsAgent {

    private StatsAgent() {
    }

    public static void onEvent(Context context, String event, String label, int count) {
        Log.i("StatsAgent", event + " " + label + " " + count);
    }
}
