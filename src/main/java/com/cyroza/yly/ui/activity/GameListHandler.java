package com.cyroza.yly.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.cyroza.yly.model.MGame;

import java.util.List;

/**
 * A further page of games (what 1, obj the games, arg1 1 while more pages may follow) is added
 * to the list; the list's refresh state ends.
 */
final class GameListHandler extends Handler {
    final GameListActivity activity;
    /**
     * Starts true, so the first time the list's end is reached a page can be asked for.
     */
    boolean hasMore = true;

    GameListHandler(GameListActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        // hasMore follows every message, even one that carries no games.
        hasMore = msg.arg1 == 1;
        if (msg.obj != null && activity.games != null) {
            activity.games.addAll((List<MGame>) msg.obj);
            activity.adapter.notifyDataSetChanged();
        }
        // The refresh state ends even when no games were added.
        activity.listView.onRefreshComplete();
    }
}
