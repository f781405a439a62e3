package com.cyroza.yly.ui.fragment;

import com.cyroza.yly.model.MUserFeed;
import com.telsatec.yly.R;

import java.util.ArrayList;

/**
 * The games a player played, on his page (the first page his profile brought).
 */
public class PlayerFeedFragment extends FriendFeedFragment {
    /** The player whose feeds these are. */
    String userId;

    public PlayerFeedFragment() {
        this(null, null);
    }

    /**
     * userId stays null when the no-argument constructor is used.
     */
    public PlayerFeedFragment(ArrayList<MUserFeed> feeds, String userId) {
        super(feeds);
        this.userId = userId;
    }

    @Override
    int getLayoutId() {
        return R.layout.playerdynimic_fragment;
    }

    @Override
    int getListId() {
        return R.id.dynimiclistView;
    }

    /**
     * This method never requests another page. The list holds only the feeds passed in.
     */
    @Override
    boolean loadMore(MUserFeed last, com.norronex.sdk.callback.ResultCallback callback) {
        // The api has no request for a player's further feeds.
        return false;
    }
}
