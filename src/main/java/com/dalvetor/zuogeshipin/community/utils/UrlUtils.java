/*
 * Turns http and https addresses inside text into clickable link spans.
 */
package com.dalvetor.zuogeshipin.community.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {
    private static final Pattern WEB_URL = Pattern.compile("https?://[A-Za-z0-9\\-._~:/?#@!$&'*+=%]+");

    /**
     * 文字中的网址（http/https）变成可点的链接，其余原样。
     */
    public static Spannable formatUrlString(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = WEB_URL.matcher(text);
        // Each match gets its own span covering exactly its characters; text with no match comes
        // back unchanged as a Spannable.
        while (matcher.find()) {
            builder.setSpan(new URLSpan(matcher.group()), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
