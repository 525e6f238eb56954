/*
 * Checks, under Robolectric, that UrlUtils.formatUrlString keeps the text unchanged and turns only
 * web addresses that start with http or https into URLSpans.
 */
package com.dalvetor.zuogeshipin.community.utils;

import static org.junit.Assert.assertEquals;

import android.text.Spannable;
import android.text.style.URLSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {

    @Test
    public void webLinksBecomeClickableAndTheRestStaysPlain() {
        String text = "看这里http://a.com/x?y=1，还有https://b.cn。www.c.com 不算";
        Spannable s = UrlUtils.formatUrlString(text);
        assertEquals(text, s.toString());
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        assertEquals(2, spans.length);
        assertEquals("http://a.com/x?y=1", spans[0].getURL());
        assertEquals("http://a.com/x?y=1", text.substring(s.getSpanStart(spans[0]), s.getSpanEnd(spans[0])));
        assertEquals("https://b.cn", spans[1].getURL());
        // Text with no link must give no spans at all.
        assertEquals(0, UrlUtils.formatUrlString("没有链接").getSpans(0, 4, URLSpan.class).length);
    }
}
