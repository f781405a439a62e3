package com.norronex.sdk.util;

import java.util.HashMap;

/**
 * Tells a repeated click from a new one. Each calling method keeps its own clock, so a guard in one
 * place does not swallow the first call of another.
 */
public class ClickUtil {
    private static final long INTERVAL = 800;
    private static final HashMap<String, Long> lastTimes = new HashMap<>();

    /**
     * Two calls from the same method within 800 ms count as a repeat. Every call resets that
     * method's clock, so taps 500 ms apart keep being rejected.
     */
    public static synchronized boolean isFastDoubleClick() {
        // Index 1 is the method that called isFastDoubleClick. Calling it through another helper
        // would key every call site by that helper.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String key = caller.getClassName() + "." + caller.getMethodName();
        long now = System.currentTimeMillis();
        Long last = lastTimes.get(key);
        // The map gets one entry per calling method and never shrinks.
        lastTimes.put(key, now);
        return last != null && now - last < INTERVAL;
    }
}
