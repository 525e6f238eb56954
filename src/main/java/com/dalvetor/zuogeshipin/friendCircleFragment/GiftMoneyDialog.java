package com.dalvetor.zuogeshipin.friendCircleFragment;

import android.app.Dialog;
import android.content.Context;

public class GiftMoneyDialog extends Dialog {
    public GiftMoneyDialog(Context context, android.app.Activity activity) {
        super(context);
    }
}
