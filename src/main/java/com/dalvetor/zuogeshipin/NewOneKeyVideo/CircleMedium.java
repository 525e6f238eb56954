/*
 * Runs the server calls behind the circle page's actions: delete, like toggle, comment and report.
 * Each call posts form parameters through HttpUtil, including the user id from shared preferences.
 * Only a JSON status of 200 changes local state, and then the page is refreshed through
 * CircleUtil. Comments need showEditTextBody first: it stores the target item in commentConfig,
 * which addComment then reads.
 */
package com.dalvetor.zuogeshipin.NewOneKeyVideo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.dalvetor.zuogeshipin.bean.CommBean;
import com.dalvetor.zuogeshipin.bean.CommentConfig;
import com.dalvetor.zuogeshipin.bean.ReMark;
import com.dalvetor.zuogeshipin.util.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 朋友圈的操作：删除、点赞、评论、举报，完成后通过 CircleInterface 刷新列表
 */
public class CircleMedium {
    private Context context;
    private CircleInterface circleInterface;
    /**
     * Set by showEditTextBody and read by addComment; holds the item the open comment bar belongs
     * to.
     */
    private CommentConfig commentConfig;

    public CircleMedium(Context context, CircleInterface circleInterface) {
        this.context = context;
        this.circleInterface = circleInterface;
    }

    /**
     * 删除说说：成功后从列表中移除
     */
    public void deleteCircle(String msg_id, final List list, final CommBean commBean) {
        String url = "https://api.service.example/api/circle/delete/";
        RequestParams params = new RequestParams();
        params.put("msg_id", msg_id);
        // A logged-out user sends an empty uid.
        params.put("uid", PreferenceManager.getDefaultSharedPreferences(context).getString("userId", ""));
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    if (object.getInt("status") == 200) {
                        // Removes by equals, so the caller's list must hold this same bean; a
                        // status other than 200 leaves the list as it is.
                        list.remove(commBean);
                        CircleUtil.ToUpdateAdapter(circleInterface);
                    }
                } catch (JSONException e) {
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
     * 点赞或取消点赞：自己的头像和 uid 加入或移出点赞列表
     */
    public void addFavort(final List<String> imgs, CommBean commBean, SharedPreferences sp, final List<Integer> uids) {
        String url = "https://api.service.example/api/circle/praise/";
        // Defaults to "0" when there is no user id; a stored id that is not a number throws
        // NumberFormatException before any request is sent.
        final int uid = Integer.parseInt(sp.getString("userId", "0"));
        final String portrait = sp.getString("portrait", "");
        RequestParams params = new RequestParams();
        params.put("msg_id", commBean.getMsg_id());
        params.put("uid", uid + "");
        params.put("portrait", portrait);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    if (object.getInt("status") == 200) {
                        // praise 1：已赞，0：已取消
                        if (object.getInt("praise") == 1) {
                            imgs.add(portrait);
                            uids.add(uid);
                        } else {
                            // imgs and uids are parallel lists, so one index removes the same
                            // liker from both; example: uids [7, 12], imgs [a, b], unliking uid 12
                            // gives index 1 and leaves [7] and [a].
                            int index = uids.indexOf(uid);
                            imgs.remove(index);
                            // index is an int, so this removes by position rather than by value.
                            uids.remove(index);
                        }
                        CircleUtil.ToUpdateAdapter(circleInterface);
                    }
                } catch (JSONException e) {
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
     * 打开评论输入框
     */
    public void showEditTextBody(CommentConfig config) {
        commentConfig = config;
        circleInterface.updateEditTextBodyVisible(View.VISIBLE, config);
    }

    /**
     * 发送评论：成功后加入那条说说的评论并关闭输入框
     */
    public void addComment(final String content) {
        String url = "https://api.service.example/api/circle/comment/";
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Copied to a local so the response updates the item that was open when the request went
        // out, even if the bar is reopened for another item meanwhile.
        final CommentConfig config = commentConfig;
        RequestParams params = new RequestParams();
        // Throws if showEditTextBody has not been called yet, since the config is still null.
        params.put("msg_id", config.getC_circleItem().getMsg_id());
        params.put("uid", sp.getString("userId", ""));
        params.put("name", config.c_name);
        params.put("content", content);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    if (object.getInt("status") == 200) {
                        ReMark reMark = new ReMark();
                        // The new entry is built locally from the sent values instead of the
                        // server response, then appended to the item's comment list.
                        reMark.setUid(Integer.parseInt(sp.getString("userId", "0")));
                        reMark.setName(config.c_name);
                        reMark.setContent(content);
                        config.c_lists.add(reMark);
                        // The bar is hidden before the refresh is posted, so the list redraws with
                        // the bar already gone.
                        circleInterface.updateEditTextBodyVisible(View.GONE, config);
                        CircleUtil.ToUpdateAdapter(circleInterface);
                    }
                } catch (JSONException e) {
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
     * 举报说说
     */
    public void addPress(CommBean commBean, SharedPreferences sp) {
        String url = "https://api.service.example/api/circle/report/";
        RequestParams params = new RequestParams();
        params.put("msg_id", commBean.getMsg_id());
        params.put("uid", sp.getString("userId", ""));
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    // The server's msg is shown whatever the status, so it carries both success
                    // and refusal messages.
                    Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });
    }
}
