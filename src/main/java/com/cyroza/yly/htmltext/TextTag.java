/*
 * HtmlHost matches name against {name} placeholders and inserts what toHtml returns: the value
 * HTML-escaped, inside a font tag once color was called.
 */
package com.cyroza.yly.htmltext;

import android.text.TextUtils;

/**
 * A named value for HtmlHost, shown in its colour when one is set.
 */
public class TextTag {
    final String name;
    private final String value;
    private String color;

    private TextTag(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public static TextTag of(String name, String value) {
        return new TextTag(name, value);
    }

    public static TextTag of(String name, float value) {
        // String.valueOf keeps the float form, so 3f shows as 3.0 and 0.5f as 0.5.
        return new TextTag(name, String.valueOf(value));
    }

    public TextTag color(String color) {
        this.color = color;
        return this;
    }

    String toHtml() {
        // Escaping makes a value such as a<b show as typed instead of being read as markup by the
        // converter.
        String text = TextUtils.htmlEncode(value);
        if (TextUtil.isEmpty(color)) {
            return text;
        }
        return "<font color=\"" + color + "\">" + text + "</font>";
    }
}
