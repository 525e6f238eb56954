/*
 * Base for the app's screens; it gives each screen a one-call short toast that uses the activity
 * as its context.
 */
package com.dalvetor.zuogeshipin.common;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * 所有页面的基类
 */
public class BaseActivity extends FragmentActivity {

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
