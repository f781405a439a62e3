/*
 * Checks that HtmlHost replaces every {mata_name} placeholder with the tag's value (2f prints as
 * 2.0) and colours each copy with its own ForegroundColorSpan.
 */
package com.cyroza.yly.htmltext;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HtmlHostTest {

    @Test
    public void everyPlaceholderBecomesTheColouredValue() {
        Spanned text = (Spanned) HtmlHost.of("本次支付:{mata_name}元\n信息费{mata_name}元/次")
                .put(TextTag.of("mata_name", 2f).color("#d01716")).build();

        assertEquals("本次支付:2.0元\n信息费2.0元/次", text.toString());
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        // OR-ing in 0xFF000000 forces full alpha, so only the RGB part d01716 is compared.
        assertEquals(0xFFD01716, spans[0].getForegroundColor() | 0xFF000000);
        assertEquals("2.0", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
    }
}
