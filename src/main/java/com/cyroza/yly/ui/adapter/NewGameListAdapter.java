package com.cyroza.yly.ui.adapter;

import android.content.Context;

import com.cyroza.yly.model.MGame;
import com.telsatec.yly.R;

import java.util.List;

/**
 * The game rows of the latest games, in new_game_list_item.
 */
public class NewGameListAdapter extends GameListAdapter {

    public NewGameListAdapter(Context context, List<MGame> games) {
        // Reuses GameListAdapter unchanged; only the row layout, new_game_list_item, is different.
        super(context, games, R.layout.new_game_list_item);
    }
}
