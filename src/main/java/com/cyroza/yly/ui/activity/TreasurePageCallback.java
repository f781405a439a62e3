package com.cyroza.yly.ui.activity;

import com.cyroza.yly.AppValues;
import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.model.MTreasure;
import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.ResultListener;
import com.norronex.sdk.util.ToastUtil;

import java.util.List;

/**
 * A further page of treasures: appended, unless the list has moved on since it was asked for
 * (a refresh, or the same page arriving twice).
 */
final class TreasurePageCallback implements ResultListener {
    private final TreasureActivity activity;
    private final int page;

    TreasurePageCallback(TreasureActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onSuccess(Object result) {
        // The spinner stops whether or not the page is kept.
        activity.listView.onRefreshComplete();
        List<MTreasure> more = ((ResponseModel) result).index_getAllTreasures;
        // Appended only when the list holds exactly the pages before this one: page 3 needs 20
        // rows with PAGE_SIZE 10. After a refresh, or when a page arrives twice, the count differs
        // and the page is dropped.
        if (more == null || activity.treasures.size() != (page - 1) * AppValues.PAGE_SIZE) {
            return;
        }
        activity.treasures.addAll(more);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int code) {
        activity.listView.onRefreshComplete();
        ToastUtil.showToast(activity, new RequestError(code).getMessage());
    }
}
