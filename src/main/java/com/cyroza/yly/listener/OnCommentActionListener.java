package com.cyroza.yly.listener;

/**
 * Taps on a group message row: reply to it, or praise it.
 */
public interface OnCommentActionListener {

	/** replyUserId is the id of the message replied to, position its row. */
	void onReplyClick(String replyUserId, int position);

	/**
	 * messageId is the message praised, position its row.
	 */
	void onCommentPraise(String messageId, int position, boolean isLiked);

	/** Fetches the replies to message targetId (by replyUserId) into the row at position. */
	void sendComment(String targetId, String replyUserId, int position);
}
