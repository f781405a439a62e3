package com.norronex.sdk.callback;

/**
 * Gets results and failure codes alike in onResult.
 */
public interface ResultCallback extends ResponseListener {
    @Override
    default void onError(int code) {
        // The code reaches onResult boxed as an Integer, so onResult tells a failure from a result
        // by its type.
        onResult(code);
    }
}
