package com.norronex.sdk.callback;

/**
 * A {@link ResultListener} under its other names: results to onResult, failures to onError.
 */
public interface ResponseListener extends ResultListener {
    void onResult(Object result);

    /**
     * Both failure paths end here: onFailure forwards to this method.
     */
    void onError(int code);

    @Override
    default void onSuccess(Object result) {
        // Keeps the ResultListener name working for code that calls onSuccess.
        onResult(result);
    }

    @Override
    default void onFailure(int code) {
        onError(code);
    }
}
