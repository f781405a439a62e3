/*
 * Lists the user's favourite games, reusing PlayerGameFragment's logo-and-name rows and its tap to
 * GameDetailActivity. It adds an operation label to each row, and tapping the label calls
 * UserApi.cancelFavGame. RowRemovedCallback then drops the row only when the server answers code
 * 1. Paging sends the logged-in user's id and the last game's id to UserApi.findAllFavGames.
 */
package com.cyroza.yly.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.cyroza.yly.api.UserApi;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MGame;
import com.norronex.sdk.callback.ResultCallback;
import com.telsatec.yly.R;

import java.util.ArrayList;

/**
 * The user's favourite games; a row's operation takes the game off the favourites.
 */
public class FavoriteGamesFragment extends PlayerGameFragment {

    public FavoriteGamesFragment() {
        this(null);
    }

    public FavoriteGamesFragment(ArrayList<MGame> games) {
        super(games);
    }

    @Override
    int getLayoutId() {
        return R.layout.usergamelistview;
    }

    @Override
    int getListId() {
        return R.id.usergamelistview;
    }

    @Override
    int getRowLayoutId() {
        return R.layout.user_game_list_item;
    }

    @Override
    void bindRow(View row, final MGame game, int position) {
        // The parent binds the logo and name first, so this override only adds the operation.
        super.bindRow(row, game, position);
        TextView operation = (TextView) row.findViewById(R.id.tv_operation);
        operation.setText("取消收藏");
        // The listener is set again on every bind because a recycled row is rebound to another
        // game. The final game captured here is always the row's current one.
        operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserApi.cancelFavGame(getActivity(), game.id, new RowRemovedCallback(game));
            }
        });
    }

    @Override
    boolean loadMore(MGame last, ResultCallback callback) {
        UserApi.findAllFavGames(getActivity(), GameHelper.getUserId(getActivity()), last.id, callback);
        // Returning true keeps BaseListFragment's loading flag set until PageCallback answers, so
        // further scrolling does not send the same request twice.
        return true;
    }

}
