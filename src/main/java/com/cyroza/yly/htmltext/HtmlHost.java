package com.cyroza.yly.htmltext;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds styled text from a template: every {name} of a tag put here is replaced by the tag's
 * coloured value, and line breaks are kept.
 */
public class HtmlHost {
    private final String template;
    private final List<TextTag> tags = new ArrayList<TextTag>();

    private HtmlHost(String template) {
        this.template = template;
    }

    public static HtmlHost of(String template) {
        return new HtmlHost(template);
    }

    public HtmlHost put(TextTag tag) {
        tags.add(tag);
        return this;
    }

    public CharSequence build() {
        // Breaks become <br> before the tags are replaced, so a newline inside a tag's value is
        // not converted.
        String html = template.replace("\n", "<br>");
        for (TextTag tag : tags) {
            // Tags apply in the order put, and every occurrence is replaced; a {name} appearing
            // inside an earlier tag's value is replaced too.
            html = html.replace("{" + tag.name + "}", tag.toHtml());
        }
        return new HtmlConverterImpl(this).convert(html);
    }
}
