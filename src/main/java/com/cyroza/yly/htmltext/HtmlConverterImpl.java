/*
 * Converts an HTML string to styled text with Android's Html.fromHtml and keeps the HtmlHost it
 * was built with.
 */
package com.cyroza.yly.htmltext;

import android.text.Html;

class HtmlConverterImpl implements HtmlConverter {
    final HtmlHost host;

    HtmlConverterImpl(HtmlHost host) {
        this.host = host;
    }

    @Override
    public CharSequence convert(String html) {
        return Html.fromHtml(html);
    }
}
