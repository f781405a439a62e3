package com.cyroza.yly.ui.adapter;

import android.content.Context;

import com.cyroza.yly.model.MGame;
import com.telsatec.yly.R;

import java.util.List;

/**
 * The game rows of the game list screen, in game_list_item.
 */
public class GameListAdapter2 extends GameListAdapter {

    public GameListAdapter2(Context context, List<MGame> games) {
        // These are the same rows as GameListAdapter, so game_list_item must hold the same view
        // ids.
        super(context, games, R.layout.game_list_item);
    }
}
