package com.cyroza.yly;

/**
 * Changing this constant does not change the "10" sent to the api.
 */
public class AppValues {
	/** Rows per page of the paged lists; the api asks for "10". */
	public static final int PAGE_SIZE = 10;
}
