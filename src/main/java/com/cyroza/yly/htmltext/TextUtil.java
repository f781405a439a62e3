/*
 * Treats a character sequence as empty when it is null or has length zero.
 */
package com.cyroza.yly.htmltext;

public final class TextUtil {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
