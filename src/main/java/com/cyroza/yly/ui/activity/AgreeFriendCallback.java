package com.cyroza.yly.ui.activity;

/**
 * The player's friend request agreed from his page: the button then reads "friends" (status 1).
 */
final class AgreeFriendCallback extends AddFriendCallback {

    AgreeFriendCallback(PlayerFragmentActivity activity) {
        // All reply handling is inherited; only the status sent to the button differs.
        super(activity, 1);
    }
}
