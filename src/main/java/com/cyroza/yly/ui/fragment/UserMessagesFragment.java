/*
 * Reuses the player message board for the logged-in user. It swaps in its own layout and list id
 * and names the current user as the board's owner.
 */
package com.cyroza.yly.ui.fragment;

import com.cyroza.yly.model.MUserMessage;
import com.telsatec.yly.R;

import java.util.ArrayList;

/**
 * The logged-in user's own message board, in the user centre.
 */
public class UserMessagesFragment extends PlayerMessageFragment {

    public UserMessagesFragment() {
        this(null);
    }

    public UserMessagesFragment(ArrayList<MUserMessage> messages) {
        super(messages, null, "0", false);
    }

    @Override
    int getLayoutId() {
        return R.layout.userkeyboard_fragment;
    }

    @Override
    int getListId() {
        return R.id.userkeyboardlistView1;
    }

    @Override
    String boardOwner() {
        // Read from the logged-in user at call time, not passed in.
        return myId();
    }
}
