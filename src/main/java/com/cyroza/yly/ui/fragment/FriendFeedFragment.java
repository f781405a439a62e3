/*
 * Shows the friends' play feed with the default row adapter. Each row gets the friend's avatar, a
 * line reading the name, then 玩了, then the game, and the formatted created_at time. A tap opens
 * GameDetailActivity for the feed's game. Further pages are keyed by the last feed's created_at
 * rather than by an id. PlayerFeedFragment reuses these rows and taps but turns paging off.
 */
package com.cyroza.yly.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.yly.api.UserApi;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MUserFeed;
import com.cyroza.yly.ui.activity.GameDetailActivity;
import com.norronex.sdk.callback.ResultCallback;
import com.norronex.sdk.util.CalendarUtils;
import com.telsatec.yly.R;

import java.util.ArrayList;

/**
 * What the user's friends played; a tap opens the game.
 */
public class FriendFeedFragment extends BaseListFragment<MUserFeed> {

    public FriendFeedFragment() {
        this(null);
    }

    public FriendFeedFragment(ArrayList<MUserFeed> feeds) {
        super(feeds);
    }

    @Override
    int getLayoutId() {
        return R.layout.userfriendlistview;
    }

    @Override
    int getListId() {
        return R.id.friend_listview;
    }

    @Override
    int getRowLayoutId() {
        return R.layout.player_dynamic_item;
    }

    @Override
    void bindRow(View row, MUserFeed feed, int position) {
        // The avatar's ImageView id comes from the sdk's R, not the app's. GameHelper.loadAvatar
        // receives the feed's user as it is, even when that user is null.
        GameHelper.loadAvatar(getActivity(), feed.user, (ImageView) row.findViewById(com.norronex.sdk.R.id.iv_logo),
                imageLoader);
        // A feed with no user or no game still binds, with that part blank. For example, a feed
        // without a game reads as the name followed by 玩了 and nothing after it.
        String name = feed.user != null ? feed.user.name : "";
        String game = feed.game != null ? feed.game.name : "";
        ((TextView) row.findViewById(R.id.tv_dynamic_dec)).setText(name + " 玩了 " + game);
        ((TextView) row.findViewById(R.id.tv_time)).setText(CalendarUtils.formatTime(feed.created_at));
    }

    @Override
    void onRowClick(MUserFeed feed) {
        // A tap on a feed with no game does nothing.
        if (feed.game != null) {
            Intent intent = new Intent(getActivity(), GameDetailActivity.class);
            intent.putExtra("game_id", feed.game.id);
            startActivity(intent);
        }
    }

    @Override
    boolean loadMore(MUserFeed last, ResultCallback callback) {
        // The last feed's created_at is the paging key, with the user's id from GameHelper.
        UserApi.findAllUserFriendFeeds(getActivity(), GameHelper.getUserId(getActivity()), last.created_at, callback);
        return true;
    }
}
