package com.cyroza.yly.ui.activity;

import com.cyroza.yly.AppValues;
import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.model.MGame;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The first page of any of the list's feeds: it replaces the list. No games (-9998) shows the
 * empty view; a failure the reload view, or a toast after a pull.
 */
final class GameListRefreshCallback implements ResponseListener {
    final GameListActivity activity;
    final boolean showLoading;

    GameListRefreshCallback(GameListActivity activity, boolean showLoading) {
        this.activity = activity;
        this.showLoading = showLoading;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(Object result) {
        // A copy, so appending later pages never changes the list the result came in.
        activity.games = new ArrayList<MGame>((List<MGame>) result);
        // The adapter is rebuilt around the new list before the handler appends anything to it.
        activity.initAdapter();
        activity.hideLoading();
        // No games are passed. This only sets hasMore and ends the refresh state, e.g. a first
        // page of PAGE_SIZE games lets paging go on.
        activity.sendGames(null, activity.games.size() >= AppValues.PAGE_SIZE ? 1 : 0);
    }

    @Override
    public void onError(int code) {
        RequestError error = new RequestError(code);
        if (code == -9998) {
            // No games still gets an empty list and adapter, so later appends and the load-more
            // check find a list.
            activity.games = new ArrayList<MGame>();
            activity.initAdapter();
            activity.sendGames(null, 0);
            activity.showEmpty();
        } else {
            activity.listView.onRefreshComplete();
            if (showLoading) {
                activity.showError(error);
            } else {
                ToastUtil.showToast(activity, error.getMessage());
            }
        }
    }
}
