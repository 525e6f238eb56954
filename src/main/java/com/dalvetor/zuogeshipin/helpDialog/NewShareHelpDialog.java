/*
 * Displays the image at imageUri and, when the button is tapped, calls the given NewShareAction's
 * shareAndroid and then closes.
 */
package com.dalvetor.zuogeshipin.helpDialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.shareAction.NewShareAction;

/**
 * The share help: shows the help picture and a button that shares the saved poster.
 */
public class NewShareHelpDialog extends Dialog {
    private String imageUri;
    private NewShareAction newShareAction;
    private ImageView share_help_image;
    private Button share_help_button;

    public NewShareHelpDialog(Context context, String imageUri, NewShareAction newShareAction) {
        super(context);
        this.imageUri = imageUri;
        this.newShareAction = newShareAction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_share_help);
        share_help_image = (ImageView) findViewById(R.id.share_help_image);
        share_help_button = (Button) findViewById(R.id.share_help_button);
        // imageUri must be a full Uri string; the view loads it directly here, on the main thread.
        share_help_image.setImageURI(Uri.parse(imageUri));
        share_help_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs only after shareAndroid has returned, so the help stays on screen
                // while the call runs.
                newShareAction.shareAndroid();
                dismiss();
            }
        });
    }
}
