package com.cyroza.yly.ui;

import android.widget.EditText;

import com.cyroza.yly.api.RequestError;

/**
 * The loading, error and toast helpers that BaseActivity and BaseFragmentActivity share.
 */
interface BaseScreen {

	/**
	 * Every default below acts on these views.
	 */
	BaseViews baseViews();

	default void showLoading() {
		baseViews().showLoading();
	}

	default void hideLoading() {
		baseViews().hideLoading();
	}

	default void showEmpty() {
		baseViews().showEmpty();
	}

	/**
	 * A 404 shows the empty view; other errors toast and show the reload button.
	 */
	default void showError(RequestError error) {
		baseViews().showError(error);
	}

	/** Swaps the loading view for the reload button. */
	default void notifyLoadException() {
		baseViews().notifyLoadException();
	}

	/** Tells of a missing network connection. */
	default void reportConnectException() {
		baseViews().reportConnectException();
	}

	/**
	 * No route to the host, a refused connection or a timeout gives the network message.
	 */
	default void toastConnectException(Throwable throwable) {
		baseViews().toastConnectException(throwable);
	}

	/** Shows a failed reply: its map ("msg" or "status"), its status code or its error. */
	default void toastFailure(Object failure) {
		baseViews().toastFailure(failure);
	}

	default void toast(int resId) {
		baseViews().toast(resId);
	}

	/** The reply's JSON text as a Map. */
	default Object parseResponseObj(String json) {
		// Returns a fastjson JSONObject, which is a Map.
		return BaseViews.parseResponseObj(json);
	}

	default void hideSoftInput() {
		baseViews().hideSoftInput();
	}

	default void showSoftInput(EditText editText) {
		baseViews().showSoftInput(editText);
	}

	/** Closes what the screen left open (keyboard, loading view) before it finishes. */
	default void releaseResources() {
		// Hides the keyboard before the loading view.
		hideSoftInput();
		hideLoading();
	}
}
