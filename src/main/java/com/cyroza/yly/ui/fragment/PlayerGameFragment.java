/*
 * Shows a player's games with BaseListFragment's default adapter. bindRow fills each row from
 * player_game_list_item with the game's logo and name. A tap opens GameDetailActivity with the
 * game's id. loadMore keeps the base false, so no pages follow. FavoriteGamesFragment reuses the
 * rows and the tap and adds paging.
 */
package com.cyroza.yly.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MGame;
import com.cyroza.yly.ui.activity.GameDetailActivity;
import com.telsatec.yly.R;

import java.util.ArrayList;

/**
 * The games a player plays, on his page: logo and name; a tap opens the game.
 */
public class PlayerGameFragment extends BaseListFragment<MGame> {

    public PlayerGameFragment() {
        this(null);
    }

    public PlayerGameFragment(ArrayList<MGame> games) {
        super(games);
    }

    @Override
    int getLayoutId() {
        return R.layout.playergame_fragment;
    }

    @Override
    int getListId() {
        return R.id.gamelistView;
    }

    @Override
    int getRowLayoutId() {
        return R.layout.player_game_list_item;
    }

    @Override
    void bindRow(View row, MGame game, int position) {
        // The logo's ImageView id comes from the sdk's R, while the name's comes from the app's.
        ImageView logo = (ImageView) row.findViewById(com.norronex.sdk.R.id.iv_logo);
        // A game without a logo makes no image request.
        if (game.logo != null) {
            imageLoader.displayImage(GameHelper.toImageUrl(game.logo), logo);
        }
        ((TextView) row.findViewById(R.id.tv_name)).setText(game.name);
    }

    @Override
    void onRowClick(MGame game) {
        Intent intent = new Intent(getActivity(), GameDetailActivity.class);
        // The key game_id is the same one that AppStatusFragment and FriendFeedFragment use to
        // open GameDetailActivity.
        intent.putExtra("game_id", game.id);
        startActivity(intent);
    }
}
