/*
 * Thin wrappers over the input method manager for checking, showing and hiding the soft keyboard.
 */
package com.dalvetor.zuogeshipin.community.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class CommonUtils {
    /**
     * 软键盘是否处于弹出状态
     */
    public static boolean isShowSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The answer comes from isActive, which tells whether any view is the input method's
        // current target, not whether the keyboard is actually drawn.
        return imm.isActive();
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view is used only for its window token, so any view in the same window works.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
