/*
 * Receives a payment's outcome as a success flag, message and code.
 */
package com.norronex.platform.callback;

public interface PayCallback {
    void onResult(boolean success, String msg, int code);
}
