/*
 * Shows the friend requests the user sent, using the shared user row plus a fixed pending-answer
 * label. loadMore asks the server for more sent requests after the last shown user and passes the
 * given callback on.
 */
package com.cyroza.yly.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.cyroza.yly.api.UserApi;
import com.norronex.sdk.callback.ResultCallback;
import com.norronex.sdk.model.MYLYUser;
import com.telsatec.yly.R;

import java.util.ArrayList;

/**
 * Friend requests the user sent, each waiting for the other's answer.
 */
public class SentFriendRequestFragment extends UserListFragment {

    public SentFriendRequestFragment() {
        this(null);
    }

    public SentFriendRequestFragment(ArrayList<MYLYUser> requests) {
        super(requests);
    }

    @Override
    int getRowLayoutId() {
        return R.layout.user_friendsend_list_item;
    }

    @Override
    void bindRow(View row, MYLYUser user, int position) {
        // The base class fills avatar and name first; only the state label is added here.
        super.bindRow(row, user, position);
        ((TextView) row.findViewById(R.id.tv_sendstate)).setText("等待验证");
    }

    @Override
    boolean loadMore(MYLYUser last, ResultCallback callback) {
        // last must not be null, since its id tells the server where to continue.
        UserApi.findAllSendRequest(getActivity(), myId(), last.id, callback);
        return true;
    }
}
