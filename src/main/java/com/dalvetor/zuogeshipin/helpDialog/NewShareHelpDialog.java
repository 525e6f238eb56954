package com.dalvetor.zuogeshipin.helpDialog;

import android.app.Dialog;
import android.content.Context;

import com.dalvetor.zuogeshipin.shareAction.NewShareAction;

public class NewShareHelpDialog extends Dialog {
    public NewShareHelpDialog(Context context, String imageUri, NewShareAction newShareAction) {
        super(context);
    }
}
