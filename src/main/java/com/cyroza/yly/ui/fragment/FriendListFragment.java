/*
 * Lists the user's friends on UserListFragment's rows and adds a delete control to each one. The
 * control calls UserApi.deleteFriendShip with myId() and the friend's id, and the row goes once
 * the server answers code 1. Further pages are keyed by the last friend's id.
 */
package com.cyroza.yly.ui.fragment;

import android.view.View;

import com.cyroza.yly.api.UserApi;
import com.norronex.sdk.callback.ResultCallback;
import com.norronex.sdk.model.MYLYUser;
import com.telsatec.yly.R;

import java.util.ArrayList;

/**
 * The user's friends; a row's delete ends the friendship.
 */
public class FriendListFragment extends UserListFragment {

    public FriendListFragment() {
        this(null);
    }

    public FriendListFragment(ArrayList<MYLYUser> friends) {
        super(friends);
    }

    @Override
    int getRowLayoutId() {
        return R.layout.user_friend_list_item;
    }

    @Override
    void bindRow(View row, final MYLYUser user, int position) {
        super.bindRow(row, user, position);
        // The listener is set on every bind because a recycled row may now show another friend.
        row.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserApi.deleteFriendShip(getActivity(), myId(), user.id, new RowRemovedCallback(user));
            }
        });
    }

    @Override
    boolean loadMore(MYLYUser last, ResultCallback callback) {
        UserApi.findAllUserFriends(getActivity(), myId(), last.id, callback);
        // Returning true keeps BaseListFragment from asking again until PageCallback answers.
        return true;
    }
}
