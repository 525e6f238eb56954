package com.dalvetor.zuogeshipin.friendCircleFragment;

import android.app.Dialog;
import android.content.Context;

public class RobGiftMoneyDialog extends Dialog {
    public RobGiftMoneyDialog(Context context, String redpack_id, String content, String live_id) {
        super(context);
    }
}
