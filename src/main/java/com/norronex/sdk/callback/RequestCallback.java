/*
 * Reverses ResponseListener's forwarding: implementers write onFailure, and onError calls it.
 */
package com.norronex.sdk.callback;

public interface RequestCallback extends ResponseListener {
    @Override
    void onFailure(int code);

    @Override
    default void onError(int code) {
        onFailure(code);
    }
}
