/*
 * Supplies four friend tabs. Each button is matched by index to a page built from one of the lists
 * passed in: friends, feeds, received requests and sent requests.
 */
package com.cyroza.yly.ui.fragment;

import android.support.v4.app.Fragment;

import com.cyroza.yly.model.MUserFeed;
import com.norronex.sdk.model.MYLYUser;
import com.telsatec.yly.R;

import java.util.ArrayList;

/**
 * The friends tab of the user centre: friends, their feeds, and received and sent requests.
 */
public class UserFriendsFragment extends TabbedListsFragment {
    private ArrayList<MYLYUser> friends;
    private ArrayList<MUserFeed> feeds;
    private ArrayList<MYLYUser> requests;
    private ArrayList<MYLYUser> sent;

    /**
     * All four lists stay null and reach the pages as null.
     */
    public UserFriendsFragment() {
    }

    public UserFriendsFragment(ArrayList<MYLYUser> friends, ArrayList<MUserFeed> feeds,
            ArrayList<MYLYUser> requests, ArrayList<MYLYUser> sent) {
        this.friends = friends;
        this.feeds = feeds;
        this.requests = requests;
        this.sent = sent;
    }

    @Override
    int getLayoutId() {
        return R.layout.userfriend_fragment;
    }

    @Override
    int[] getButtonIds() {
        // Indexes 0 to 3 here select the page at the same index in createPages. For example,
        // btn_friend_send shows the SentFriendRequestFragment page.
        return new int[] { R.id.btn_friend_list, R.id.btn_friend_dynamic, R.id.btn_friend_request,
                R.id.btn_friend_send };
    }

    @Override
    Fragment[] createPages() {
        return new Fragment[] { new FriendListFragment(friends), new FriendFeedFragment(feeds),
                new FriendRequestFragment(requests), new SentFriendRequestFragment(sent) };
    }
}
