/*
 * Receives a login's outcome as a success flag, message and code.
 */
package com.norronex.platform.callback;

public interface LoginCallback {
    void onResult(boolean success, String msg, int code);
}
