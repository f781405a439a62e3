/*
 * Receives one request's result object or its integer failure code.
 */
package com.norronex.sdk.callback;

public interface ResultListener {
    void onSuccess(Object result);

    void onFailure(int code);
}
