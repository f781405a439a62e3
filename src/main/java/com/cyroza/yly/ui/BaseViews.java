/*
 * Builds the frame the base activities show: an optional title bar, the content, and three hidden
 * overlays (loading, reload, empty). The overlays are switched through show, so at most one is
 * visible at a time. build must run before the overlay methods do anything, because show returns
 * early while progressView is null. Reply failures go to a toast, to the empty view (status 404)
 * or to the reload view. Tapping the reload button runs the owner's reloadAction.
 */
package com.cyroza.yly.ui;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.util.NotifyUtil;
import com.norronex.sdk.util.ToastUtil;
import com.telsatec.yly.R;

/**
 * The frame every base activity puts its content in: the title bar slot, the content, and the
 * loading, reload and empty views over it (layouts base_activity_layout, base_progress_layout,
 * base_reload_layout, base_empty_layout).
 */
final class BaseViews implements View.OnClickListener {
	private final Activity activity;
	private final Runnable reloadAction;
	/**
	 * Stays null until build runs with a nonzero title layout; the base activities read it right
	 * after build.
	 */
	View titleBar;
	private View progressView;
	private View reloadView;
	private View emptyView;

	BaseViews(Activity activity, Runnable reloadAction) {
		this.activity = activity;
		this.reloadAction = reloadAction;
	}

	/** Wraps the content; titleBarLayout 0 leaves the title bar out. */
	View build(View content, int titleBarLayout) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View root = inflater.inflate(R.layout.base_activity_layout, null);
		ViewGroup bannerSlot = (ViewGroup) root.findViewById(R.id.base_banner_layout);
		if (titleBarLayout != 0) {
			// The layout is inflated against the slot without attaching, so it gets the slot's
			// layout params, and is then added once.
			titleBar = inflater.inflate(titleBarLayout, bannerSlot, false);
			bannerSlot.addView(titleBar);
			// A title layout without base_banner_iv_left simply gets no back handler.
			View back = titleBar.findViewById(R.id.base_banner_iv_left);
			if (back != null) {
				back.setOnClickListener(this);
			}
		} else {
			// Layout 0 hides the whole banner slot, so no title bar space remains.
			bannerSlot.setVisibility(View.GONE);
		}
		ViewGroup contentLayout = (ViewGroup) root.findViewById(R.id.base_content_layout);
		contentLayout.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The overlays are added after the content in the same layout and start hidden.
		progressView = addHidden(inflater, contentLayout, R.layout.base_progress_layout);
		reloadView = addHidden(inflater, contentLayout, R.layout.base_reload_layout);
		emptyView = addHidden(inflater, contentLayout, R.layout.base_empty_layout);
		// The reload button and the back button share this listener; onClick tells them apart by
		// id.
		reloadView.findViewById(R.id.base_reload_button).setOnClickListener(this);
		return root;
	}

	private static View addHidden(LayoutInflater inflater, ViewGroup parent, int layout) {
		View view = inflater.inflate(layout, parent, false);
		view.setVisibility(View.GONE);
		parent.addView(view);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.base_reload_button) {
			// All overlays are hidden before the reload starts; the reload itself may show the
			// loading view again.
			show(null);
			reloadAction.run();
		} else {
			// Any click other than the reload button comes from the title bar's back view.
			activity.onBackPressed();
		}
	}

	void setTitle(CharSequence title) {
		if (titleBar != null) {
			TextView titleText = (TextView) titleBar.findViewById(R.id.base_banner_title_text);
			if (titleText != null) {
				titleText.setText(title);
			}
		}
	}

	/** Shows one of the loading, reload and empty views, or none. */
	private void show(View shown) {
		// Before build no overlay exists, so calls made earlier do nothing.
		if (progressView == null) {
			return;
		}
		// Passing null hides all three overlays; for example, show(emptyView) makes only the empty
		// view visible.
		progressView.setVisibility(shown == progressView ? View.VISIBLE : View.GONE);
		reloadView.setVisibility(shown == reloadView ? View.VISIBLE : View.GONE);
		emptyView.setVisibility(shown == emptyView ? View.VISIBLE : View.GONE);
	}

	void showLoading() {
		show(progressView);
	}

	void hideLoading() {
		show(null);
	}

	void showEmpty() {
		show(emptyView);
	}

	void notifyLoadException() {
		show(reloadView);
	}

	void showError(RequestError error) {
		// A 404 is shown as no data, with no toast; any other status shows its message and offers
		// the reload button.
		if (error.getStatusCode() == 404) {
			showEmpty();
		} else {
			toast(error.getMessage());
			notifyLoadException();
		}
	}

	void toast(String text) {
		ToastUtil.showToast(activity, text);
	}

	void toast(int resId) {
		toast(activity.getString(resId));
	}

	void reportConnectException() {
		toast("网络连接失败，请检查网络设置");
	}

	void toastConnectException(Throwable throwable) {
		// These three network exceptions get the connection toast. Any other throwable shows its
		// own message, or the generic text if it has none.
		if (throwable instanceof UnknownHostException || throwable instanceof ConnectException
				|| throwable instanceof SocketTimeoutException) {
			reportConnectException();
		} else if (throwable != null && throwable.getMessage() != null) {
			toast(throwable.getMessage());
		} else {
			toast("网络请求失败，请稍后重试");
		}
	}

	/** A reply's "msg", else the text for its status code; null has no reply to show. */
	void toastFailure(Object failure) {
		// A Map, such as the result of parseResponseObj, shows its non-empty "msg"; otherwise its
		// "status" is handed to NotifyUtil. A null failure falls through to the generic toast.
		if (failure instanceof Map) {
			Object msg = ((Map<?, ?>) failure).get("msg");
			if (msg != null && msg.toString().length() > 0) {
				toast(msg.toString());
			} else {
				NotifyUtil.toastFailure(activity, (String) ((Map<?, ?>) failure).get("status"), false, null);
			}
		} else if (failure instanceof String) {
			NotifyUtil.toastFailure(activity, (String) failure, false, null);
		} else if (failure instanceof Throwable) {
			toastConnectException((Throwable) failure);
		} else {
			toast("网络请求失败，请稍后重试");
		}
	}

	static Object parseResponseObj(String json) {
		// fastjson's parseObject returns a JSONObject, which is a Map, so toastFailure takes its
		// Map branch.
		return JSON.parseObject(json);
	}

	void hideSoftInput() {
		// The keyboard is hidden through the focused view's window token; with no focus, nothing
		// is done.
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	void showSoftInput(EditText editText) {
		// Focus comes first so the keyboard opens for this edit text.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
