/*
 * Shows a dialog without a title, built from the dialog_forward_video layout; its only wired
 * control closes the dialog.
 */
package com.dalvetor.zuogeshipin.forwardVideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dalvetor.zuogeshipin.R;

/**
 * 视频帮助：说明文字和关闭按钮
 */
public class ForwardVideoDialog extends Dialog {
    private Button btn_close;

    public ForwardVideoDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because requesting a window feature after the
        // content is set throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_forward_video);
        btn_close = (Button) findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
