/*
 * Contract for turning an HTML string into displayable styled character text.
 */
package com.cyroza.yly.htmltext;

public interface HtmlConverter {
    CharSequence convert(String html);
}
