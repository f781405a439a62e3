/*
 * Base for user lists. It fixes the list layout and list id, draws each row's avatar and name, and
 * opens the player page for a tapped user. Subclasses extend bindRow and use myId to ask the
 * server for their rows.
 */
package com.cyroza.yly.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.ui.activity.PlayerFragmentActivity;
import com.norronex.sdk.model.MYLYUser;
import com.telsatec.yly.R;

import java.util.ArrayList;

/**
 * A list of users (friends or friend requests): avatar and name; a tap opens the user's page.
 */
abstract class UserListFragment extends BaseListFragment<MYLYUser> {

    UserListFragment(ArrayList<MYLYUser> users) {
        super(users);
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
    void bindRow(View row, MYLYUser user, int position) {
        // Uses the list's imageLoader, unlike TabFragment, which takes the global instance.
        GameHelper.loadAvatar(getActivity(), user, (ImageView) row.findViewById(com.norronex.sdk.R.id.iv_logo),
                imageLoader);
        ((TextView) row.findViewById(R.id.tv_name)).setText(user.name);
    }

    @Override
    void onRowClick(MYLYUser user) {
        Intent intent = new Intent(getActivity(), PlayerFragmentActivity.class);
        // The player page receives the tapped user's id and a parent_id of "0".
        intent.putExtra("userid", user.id);
        intent.putExtra("parent_id", "0");
        startActivity(intent);
    }

    /**
     * The logged-in user's id, as GameHelper reads it for the current activity; read on each call,
     * not cached.
     */
    String myId() {
        return GameHelper.getUserId(getActivity());
    }

}
