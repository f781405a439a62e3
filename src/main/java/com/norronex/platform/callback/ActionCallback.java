/*
 * Receives an action's outcome: success flag, message and numeric code.
 */
package com.norronex.platform.callback;

public interface ActionCallback {
    void onResult(boolean success, String msg, int code);
}
