/*
 * Shows a red-packet greeting and, when the grab image is tapped, posts the packet id, live-room
 * id and current user id to the grab endpoint. onCreate binds the views and routes both clicks
 * through onClick, which either sends the request or closes the dialog. On a reply with status 200
 * the toast reports the money field, and any other status shows the server's msg; the dialog
 * closes in both cases. A network failure or an unparsable reply leaves the dialog open, and the
 * grab image can be tapped again.
 */
package com.dalvetor.zuogeshipin.friendCircleFragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
 * 直播间的红包：显示祝福语，点抢把红包和直播间的 id 交给服务器，提示抢到的金额或服务器的 msg 后关闭。
 */
public class RobGiftMoneyDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept for the uid lookup and for the toasts, which run after the request returns.
     */
    private Context context;
    private String redpack_id;
    private String content;
    private String live_id;
    private TextView text;
    private ImageView robGift;
    private RelativeLayout close;

    public RobGiftMoneyDialog(Context context, String redpack_id, String content, String live_id) {
        super(context);
        this.context = context;
        this.redpack_id = redpack_id;
        this.content = content;
        this.live_id = live_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rob_gift_money);
        // R.id.edit is the view that shows the greeting passed in as content.
        text = (TextView) findViewById(R.id.edit);
        robGift = (ImageView) findViewById(R.id.rob_gift);
        close = (RelativeLayout) findViewById(R.id.close);
        text.setText(content);
        robGift.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rob_gift:
                robGiftMoney();
                break;
            case R.id.close:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * The request is asynchronous: this returns at once, and the handler below shows the result
     * and closes the dialog later.
     */
    private void robGiftMoney() {
        String url = "https://api.app-backend.example/api/new/live/rob_red/";
        RequestParams params = new RequestParams();
        params.put("redpack_id", redpack_id);
        params.put("live_id", live_id);
        params.put("uid", Common.getUID(context));
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    // Example: {"status":200,"money":"1.50"} shows the success toast with 1.50,
                    // while any other status shows that reply's msg text.
                    if (object.getInt("status") == 200) {
                        Toast.makeText(context, "成功抢到" + object.getString("money") + "元，已存入你的钱包", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                    // Reached for both statuses; a JSONException, such as a missing money or msg
                    // key, skips it and the dialog stays open.
                    dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
