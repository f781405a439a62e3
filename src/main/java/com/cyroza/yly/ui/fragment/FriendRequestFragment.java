/*
 * Lists the friend requests the user received, on UserListFragment's rows, with agree and refuse
 * controls on each. Both controls send the requester's id and then myId() to UserApi.
 * RowRemovedCallback drops the row once the server answers code 1, so a handled request leaves the
 * list whichever choice was made. Paging is keyed by the last requester's id.
 */
package com.cyroza.yly.ui.fragment;

import android.view.View;

import com.cyroza.yly.api.UserApi;
import com.norronex.sdk.callback.ResultCallback;
import com.norronex.sdk.model.MYLYUser;
import com.telsatec.yly.R;

import java.util.ArrayList;

/**
 * Friend requests the user received: agree or refuse each.
 */
public class FriendRequestFragment extends UserListFragment {

    public FriendRequestFragment() {
        this(null);
    }

    public FriendRequestFragment(ArrayList<MYLYUser> requests) {
        super(requests);
    }

    @Override
    int getRowLayoutId() {
        return R.layout.user_friendrequest_list_item;
    }

    @Override
    void bindRow(View row, final MYLYUser user, int position) {
        super.bindRow(row, user, position);
        row.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The argument order is the requester, then the user. That is the reverse of
                // deleteFriendShip in FriendListFragment, which takes myId() first.
                UserApi.agreeFriendRequest(getActivity(), user.id, myId(), new RowRemovedCallback(user));
            }
        });
        // Both listeners are set on every bind, since a recycled row may belong to another
        // requester.
        row.findViewById(R.id.tv_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserApi.refuseFriendRequest(getActivity(), user.id, myId(), new RowRemovedCallback(user));
            }
        });
    }

    @Override
    boolean loadMore(MYLYUser last, ResultCallback callback) {
        UserApi.findAllFriendRequest(getActivity(), myId(), last.id, callback);
        // Returning true holds off further page requests until this one answers.
        return true;
    }
}
