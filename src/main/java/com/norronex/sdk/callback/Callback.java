package com.norronex.sdk.callback;

/**
 * The reply of one request. Implementers take the failure under either name; callers may use either.
 */
public interface Callback<T> {
    void onSuccess(T result);

    /**
     * Each default hands the code to the other, so an implementer overrides at least one of the
     * two.
     */
    default void onFailure(int code) {
        onError(code);
    }

    default void onError(int code) {
        onFailure(code);
    }
}
