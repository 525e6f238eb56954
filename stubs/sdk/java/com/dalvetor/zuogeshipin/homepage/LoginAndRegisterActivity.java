/*
 * Signing in only needs a non-empty user id; the name may be blank, and no server is contacted
 * before MainActivity.isLogin is set.
 */
package com.dalvetor.zuogeshipin.homepage;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.activitys.MainActivity;
import com.dalvetor.zuogeshipin.common.BaseActivity;

/**
 * Stand-in for the sign-in service (opened with login_register=login): the user id and name typed
 * here are stored as userId/userName and the app counts as signed in.
 */
public class LoginAndRegisterActivity extends BaseActivity {
    private EditText et_user_id;
    private EditText et_user_name;
    private Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        et_user_id = (EditText) findViewById(R.id.et_user_id);
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = et_user_id.getText().toString().trim();
                if (TextUtils.isEmpty(userId)) {
                    showToast("请输入用户ID");
                    return;
                }
                PreferenceManager.getDefaultSharedPreferences(LoginAndRegisterActivity.this).edit()
                        .putString("userId", userId)
                        .putString("userName", et_user_name.getText().toString().trim())
                        .commit();
                MainActivity.isLogin = true;
                finish();
            }
        });
    }
}
