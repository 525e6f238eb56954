/*
 * Collects an amount, a count and a greeting for a red packet and posts them with the room mark
 * and the user id. The room mark is read from the default shared preferences under a key picked
 * from the host activity's intent. A reply with status 200 is passed on as pay_status; any other
 * status shows the server's msg, and a network failure shows a hint.
 */
package com.dalvetor.zuogeshipin.friendCircleFragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.activitys.Common;
import com.dalvetor.zuogeshipin.util.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间发红包：金额、个数、祝福语，提交后由服务器下单付款，结果以 "android.wx.pay" 广播
 * （status 为 success 或 cancel）告诉直播间。
 */
public class GiftMoneyDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private Activity activity;
    private SharedPreferences sp;
    private EditText et_red_money;
    private EditText et_red_num;
    private EditText et_red_content;
    private Button btn_red_pay;

    public GiftMoneyDialog(Context context, Activity activity) {
        super(context);
        this.context = context;
        this.activity = activity;
        // Preferences are opened once here, but the room mark is read on each tap, so a value
        // saved after the dialog opened is still used.
        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift_money);
        et_red_money = (EditText) findViewById(R.id.et_red_money);
        et_red_num = (EditText) findViewById(R.id.et_red_num);
        et_red_content = (EditText) findViewById(R.id.et_red_content);
        btn_red_pay = (Button) findViewById(R.id.btn_red_pay);
        // Only the pay button is wired. The views exist only after onCreate, so onClick cannot run
        // before it.
        btn_red_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String money = et_red_money.getText().toString().trim();
        // Only the amount is checked; the count and the greeting are sent as typed, even if empty.
        if (TextUtils.isEmpty(money)) {
            Toast.makeText(context, "请输入红包金额", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = "https://api.app-backend.example/api/new/live/send_red/";
        RequestParams params = new RequestParams();
        // 与直播间同一个房间：从直播间进入读 room_mark，否则读 on_stage_room_mark
        String roomKey = activity.getIntent().getBooleanExtra("isCreateLive", true) ? "room_mark" : "on_stage_room_mark";
        // With no isCreateLive extra, the default of true picks room_mark; if the preference is
        // missing, an empty mark is sent.
        params.put("room_mark", sp.getString(roomKey, ""));
        params.put("uid", Common.getUID(context));
        params.put("money", money);
        params.put("num", et_red_num.getText().toString().trim());
        params.put("content", et_red_content.getText().toString().trim());
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The reply body is decoded with the platform's default charset.
                    JSONObject object = new JSONObject(new String(responseBody));
                    // getInt and getString throw JSONException when a key is missing; that
                    // exception is caught below, so the user sees no message.
                    if (object.getInt("status") == 200) {
                        Intent intent = new Intent("android.wx.pay");
                        intent.putExtra("status", object.getString("pay_status"));
                        // The broadcast is sent through the host activity; the dialog is not
                        // dismissed here.
                        activity.sendBroadcast(intent);
                    } else {
                        Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                // Every failure, whatever its status code, shows the same network hint.
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
