/*
 * Checked exception that StartIntent.check throws when the activity or listener is null.
 */
package com.cyroza.game.sdk.exception;

/**
 * 传入参数为空或不合法
 */
public class GomeIllegalArgumentException extends Exception {

	private static final long serialVersionUID = 1L;

	public GomeIllegalArgumentException(String message) {
		super(message);
	}
}
