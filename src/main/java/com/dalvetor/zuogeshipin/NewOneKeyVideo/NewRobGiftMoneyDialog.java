/*
 * A dialog for grabbing a red packet: tapping the grab image posts the stored user id, name and
 * portrait with msg_id to the server, then swaps in the second image, plays a sound, shows a toast
 * and closes itself 200 ms later. On status 200 it also puts a record with the returned amount at
 * the front of commBean's list and passes circleInterface to CircleUtil.ToUpdateAdapter. Views are
 * bound in onCreate, so the request path depends on the dialog having been shown.
 */
package com.dalvetor.zuogeshipin.NewOneKeyVideo;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.bean.CommBean;
import com.dalvetor.zuogeshipin.bean.RedLogs;
import com.dalvetor.zuogeshipin.util.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NewRobGiftMoneyDialog extends Dialog implements View.OnClickListener{
	private Context context;
    private TextView text,text2;
    private ImageView robGift,robGift2;
    private RelativeLayout close;
    /**
     * Sent unchanged as the "msg_id" request parameter to name the packet being grabbed.
     */
    private String msg_id;
    /**
     * Must not be null, since onCreate reads its length to decide how the text is laid out.
     */
    private String content;
    /**
     * Default preferences, read for "userId", "userName" and "portrait"; a missing key sends an
     * empty string.
     */
    private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private CircleMedium circleMedium;
	private CircleInterface circleInterface;
	private List<RedLogs> redLogsList;
	private TextView text3;
	private CommBean commBean;
	private RedLogs redLogs;
	/**
	 * Releases a grab sound's player once the sound has played.
	 */
	private MediaPlayer.OnCompletionListener releaseSound = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			mp.release();
		}
	};
	/**
	 * Bound to the thread that builds the dialog; message 1 dismisses it, and robGiftMoney sends
	 * that message 200 ms after a parsed reply.
	 */
	private Handler handler = new Handler(){                                
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				dismiss();
			}
			super.handleMessage(msg);
		}
		
	};	public NewRobGiftMoneyDialog(Context context,String msg_id,String content,CommBean commBean,CircleMedium circleMedium,CircleInterface circleInterface) {
		super(context);
		this.context=context;
		this.msg_id = msg_id;
		this.content = content;
		this.commBean = commBean;
		this.circleMedium = circleMedium;
		this.circleInterface = circleInterface;
		android.view.Window dialogWindow = this.getWindow();
        // Only the layout's own background shows.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        sp = PreferenceManager.getDefaultSharedPreferences(context);
		editor = sp.edit();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_rob_gift_money);
		text = (TextView) this.findViewById(R.id.edit);
		text2 = (TextView) this.findViewById(R.id.edit2);
		robGift = (ImageView) this.findViewById(R.id.rob_gift);
		robGift2 = (ImageView) this.findViewById(R.id.rob_gift2);
		close = (RelativeLayout) this.findViewById(R.id.close);
		text3 = (TextView) this.findViewById(R.id.edit3);
		// Only the grab image and close area get listeners; robGift2 gets none, so after the swap
		// another tap sends nothing.
		robGift.setOnClickListener(this);
		close.setOnClickListener(this);
		// Example: "abcdefgh" shows "abcde" in text and "fgh" in text2 with text3 hidden; content
		// of five characters or fewer goes wholly into text3.
		if (content.length()>5) {
			text.setText(content.substring(0, 5));
			text2.setText(content.substring(5, content.length()));
			text3.setVisibility(View.GONE);
		}else {
			text.setVisibility(View.GONE);
			text2.setVisibility(View.GONE);
			text3.setVisibility(View.VISIBLE);
			text3.setText(content);
		}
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
	public void robGiftMoney() {
		String url = "https://api.service.example/api/get/red/pack/";
		RequestParams params = new RequestParams();
		params.put("uid", sp.getString("userId", ""));
		params.put("name", sp.getString("userName", ""));
		params.put("portrait", sp.getString("portrait", ""));
		params.put("msg_id", msg_id);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				System.out.println("rob_statusCode----------"+statusCode);
				String data = new String(responseBody);
				try {
					JSONObject object = new JSONObject(data);
					Log.i("status------", object.getInt("status")+"");
					// A missing "money" or "msg" field throws before any view changes, so the
					// JSONException path leaves the dialog open and unchanged.
					if (object.getInt("status")==200) {
						String money = object.getString("money");
						robGift2.setVisibility(View.VISIBLE);
						robGift.setVisibility(View.GONE);
						// Each player releases itself through releaseSound on completion, so the
						// sound keeps playing after the dialog is dismissed.
						MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.redrain); 
						mp.setOnCompletionListener(releaseSound);
						mp.start();
						Toast.makeText(context, "成功抢到"+money+"元，已存入你的钱包", Toast.LENGTH_SHORT).show();
						refreshRedLogs(money);
					}else {
						String msg = object.getString("msg");
						MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.no_red); 
						mp.setOnCompletionListener(releaseSound);
						mp.start();
						robGift2.setVisibility(View.VISIBLE);
						robGift.setVisibility(View.GONE);
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
					// Reached only when the chosen branch finished without a JSONException.
					handler.sendEmptyMessageDelayed(1, 200);
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				
			}
		});
	}
	
	/** 
	 * 刷新红包记录
	 */
	public void refreshRedLogs(String money) {
		// The list from commBean must be non-null; the record is inserted at index 0 so the newest
		// grab comes first, and the same list is stored back before the update call.
		redLogsList = commBean.getRedLogsList();
			redLogs = new RedLogs();
			redLogs.setCurrency("元");
			redLogs.setName(sp.getString("userName", ""));
			redLogs.setDesc("抢到了");
			redLogs.setPrice(money);
			redLogsList.add(0, redLogs);
			commBean.setRedLogsList(redLogsList);
			CircleUtil.ToUpdateAdapter(circleInterface);
	}
	
}
