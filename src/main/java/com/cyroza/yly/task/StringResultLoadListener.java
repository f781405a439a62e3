package com.cyroza.yly.task;

/**
 * Gets the text a background task produced.
 */
public interface StringResultLoadListener {

	/**
	 * AvatarUploadTask passes the avatar the server now holds.
	 */
	void success(String result);
}
