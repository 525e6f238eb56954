/*
 * Shows the saved nickname and portrait, read once from default preferences in onCreate. Empty
 * defaults give a blank name and hand an empty portrait address to showImage along with the head
 * drawable. Later changes to the preferences show only when the activity is created again.
 */
package com.dalvetor.zuogeshipin.activitys;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.common.BaseActivity;
import com.dalvetor.zuogeshipin.util.showImage;

/**
 * 我的主页：保存的昵称和头像
 */
public class HomeActivity extends BaseActivity {
    private ImageView iv_portrait;
    private TextView tv_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        iv_portrait = (ImageView) findViewById(R.id.iv_portrait);
        tv_name = (TextView) findViewById(R.id.tv_name);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        tv_name.setText(sp.getString("userName", ""));
        showImage.show(sp.getString("portrait", ""), iv_portrait, true, false, R.drawable.head);
    }
}
