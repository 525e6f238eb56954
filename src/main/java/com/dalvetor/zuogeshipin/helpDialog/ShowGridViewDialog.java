package com.dalvetor.zuogeshipin.helpDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public class ShowGridViewDialog extends Dialog {
    public ShowGridViewDialog(Context context, List<String> portraits, List<Integer> uids, SharedPreferences.Editor editor) {
        super(context);
    }
}
