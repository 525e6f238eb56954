/*
 * Friend circle page. onCreate binds the list, the comment bar and its send button, builds a
 * CircleMedium around this page, and then loads the list. loadData fetches JSON, reads the
 * replace, prefix and suffix strings and the item list, and builds a new CircleAdapter from them
 * with the comment views and the shared CircleMedium. As CircleInterface, the page refreshes that
 * adapter and shows or hides the comment bar when CircleMedium asks. The adapter exists only after
 * a successful load, so refresh requests need that load to have finished.
 */
package com.dalvetor.zuogeshipin.NewOneKeyVideo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.bean.CommBean;
import com.dalvetor.zuogeshipin.bean.CommentConfig;
import com.dalvetor.zuogeshipin.common.BaseActivity;
import com.dalvetor.zuogeshipin.community.mvp.presenter.ShowComments;
import com.dalvetor.zuogeshipin.util.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈：说说列表和评论输入框
 */
public class CircleFriendsActivity extends BaseActivity implements CircleInterface {
    private ListView circle_list;
    private RelativeLayout main_rl;
    private EditText editText;
    private Button btn_send;
    private ProgressDialog progressDialog;
    private CircleMedium circleMedium;
    private CircleAdapter circleAdapter;
    /**
     * Replaced wholesale by the parsed response; the adapter built with it reads this same list
     * object.
     */
    private List<CommBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_friends);
        circle_list = (ListView) findViewById(R.id.circle_list);
        main_rl = (RelativeLayout) findViewById(R.id.main_rl);
        editText = (EditText) findViewById(R.id.editText);
        btn_send = (Button) findViewById(R.id.btn_send);
        progressDialog = new ProgressDialog(this);
        circleMedium = new CircleMedium(this, this);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // addComment uses the item chosen by the last showEditTextBody, so sending relies
                // on the bar having been opened from a list item.
                circleMedium.addComment(editText.getText().toString());
            }
        });
        // Called last so that the views and circleMedium, which the response handler passes on,
        // already exist.
        loadData();
    }

    /**
     * 加载说说列表
     */
    private void loadData() {
        String url = "https://api.service.example/api/circle/list/";
        HttpUtil.get(url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    String replace = object.getString("replace");
                    String prefix = object.getString("prefix");
                    String suffix = object.getString("suffix");
                    // Gson maps each element of the "list" array onto a CommBean through the type
                    // token, which keeps the element type at runtime.
                    list = new Gson().fromJson(object.getJSONArray("list").toString(), new TypeToken<List<CommBean>>() {
                    }.getType());
                    circleAdapter = new CircleAdapter(CircleFriendsActivity.this, list, replace, prefix, suffix, new ShowComments(),
                            main_rl, editText, progressDialog, circleMedium, CircleFriendsActivity.this);
                    circle_list.setAdapter(circleAdapter);
                } catch (JSONException e) {
                    // A missing key or bad JSON leaves the adapter unset and the list unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });
    }

    @Override
    public void update2loadData() {
        // Redraws from the list the adapter already holds; CircleMedium changes that list in place
        // before this is called.
        circleAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        main_rl.setVisibility(visibility);
        // Focus is requested only when showing, so hiding the bar does not pull focus back to the
        // edit text.
        if (visibility == View.VISIBLE) {
            editText.requestFocus();
        }
    }
}
