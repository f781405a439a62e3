/*
 * Keeps the categories reply on SearchFragmentActivity, hides the loading view only if this
 * request showed it, and builds the category fragment; a failure goes to showError.
 */
package com.cyroza.yly.ui.activity;

import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.ResponseListener;

/**
 * Takes the game categories and shows them in the category fragment.
 */
final class CategoryIndexCallback implements ResponseListener {
    private final SearchFragmentActivity activity;
    private final boolean showLoading;

    CategoryIndexCallback(SearchFragmentActivity activity, boolean showLoading) {
        this.activity = activity;
        this.showLoading = showLoading;
    }

    @Override
    public void onResult(Object result) {
        activity.response = (ResponseModel) result;
        if (showLoading) {
            activity.hideLoading();
        }
        // A reply can arrive after the screen has begun finishing; the response is still stored,
        // but no fragment is built.
        if (!activity.isFinishing()) {
            activity.initCategoryFragment();
        }
    }

    @Override
    public void onError(int code) {
        activity.showError(new RequestError(code));
    }
}
