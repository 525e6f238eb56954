package com.dalvetor.zuogeshipin.forwardVideo.dialog;

import android.app.Dialog;
import android.content.Context;

public class ForwardVideoDialog extends Dialog {
    public ForwardVideoDialog(Context context) {
        super(context);
    }
}
