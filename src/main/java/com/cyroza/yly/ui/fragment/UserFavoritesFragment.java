/*
 * Supplies the favourites tabs: three buttons and, at the same indexes, pages for games, guides
 * and videos built from the lists passed in.
 */
package com.cyroza.yly.ui.fragment;

import android.support.v4.app.Fragment;

import com.cyroza.yly.model.MGame;
import com.cyroza.yly.model.MGameGuide;
import com.cyroza.yly.model.MVideo;
import com.telsatec.yly.R;

import java.util.ArrayList;

/**
 * The favourites tab of the user centre: games, guides and videos.
 */
public class UserFavoritesFragment extends TabbedListsFragment {
    private ArrayList<MGame> games;
    private ArrayList<MGameGuide> guides;
    private ArrayList<MVideo> videos;

    /**
     * Leaves all three lists null; they are then handed to the pages as null.
     */
    public UserFavoritesFragment() {
    }

    public UserFavoritesFragment(ArrayList<MGame> games, ArrayList<MGameGuide> guides, ArrayList<MVideo> videos) {
        this.games = games;
        this.guides = guides;
        this.videos = videos;
    }

    @Override
    int getLayoutId() {
        return R.layout.usercollection_fragment;
    }

    @Override
    int[] getButtonIds() {
        // The order must match createPages: button 0 shows the games page, 1 the guides page and 2
        // the videos page.
        return new int[] { R.id.btn_game, R.id.btn_strategy, R.id.btn_video };
    }

    @Override
    Fragment[] createPages() {
        return new Fragment[] { new FavoriteGamesFragment(games), new FavoriteGuidesFragment(guides),
                new FavoriteVideosFragment(videos) };
    }
}
