package com.cyroza.yly.ui.activity;

import com.cyroza.yly.AppValues;
import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.model.MGame;
import com.norronex.sdk.callback.ResponseListener;
import com.norronex.sdk.util.ToastUtil;

import java.util.List;

/**
 * A further page of any of the list's feeds, handed to the screen's handler; no games (-9998)
 * ends the paging.
 */
final class GameListLoadCallback implements ResponseListener {
    final GameListActivity activity;
    /**
     * The list's size when the page was asked for, which is this page's offset.
     */
    final int loadMore;

    GameListLoadCallback(GameListActivity activity, int loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(Object result) {
        List<MGame> games = (List<MGame>) result;
        // A page asked for from an offset other than the list's size came too late.
        if (loadMore != activity.games.size()) {
            activity.listView.onRefreshComplete();
            return;
        }
        // A full page (PAGE_SIZE or more) means more may follow; a shorter page ends the paging.
        activity.sendGames(games, games.size() >= AppValues.PAGE_SIZE ? 1 : 0);
    }

    @Override
    public void onError(int code) {
        if (code == -9998) {
            // No games: the handler gets no list and arg1 0, so paging stops and the refresh state
            // ends.
            activity.sendGames(null, 0);
        } else {
            activity.listView.onRefreshComplete();
            ToastUtil.showToast(activity, new RequestError(code).getMessage());
        }
    }
}
