package com.cyroza.yly.ui.adapter;

import android.content.Context;

import com.cyroza.yly.model.MGame;
import com.telsatec.yly.R;

import java.util.List;

/**
 * The game rows of the hot games, in hot_game_list_item.
 */
public class HotGameListAdapter extends GameListAdapter {

    public HotGameListAdapter(Context context, List<MGame> games) {
        super(context, games, R.layout.hot_game_list_item);
    }
}
