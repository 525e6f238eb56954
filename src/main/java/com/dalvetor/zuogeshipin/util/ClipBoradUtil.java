/*
 * Replaces the system clipboard's primary clip with the given text, as a plain-text clip labelled
 * "text".
 */
package com.dalvetor.zuogeshipin.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 复制到剪贴板
 */
public class ClipBoradUtil {
    public static void setInfo(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
