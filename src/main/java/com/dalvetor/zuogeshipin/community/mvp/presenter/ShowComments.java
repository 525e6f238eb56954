/*
 * Fills a post's comment area from its comment list. The first five comments go into the visible
 * container and the rest into a hidden one. With more than five, a "view all" row shows the total,
 * and tapping it reveals the hidden comments and hides the row. Both containers are emptied first,
 * so calling this again for a reused row does not pile up old comments.
 */
package com.dalvetor.zuogeshipin.community.mvp.presenter;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvetor.zuogeshipin.NewOneKeyVideo.CircleMedium;
import com.dalvetor.zuogeshipin.bean.CommBean;
import com.dalvetor.zuogeshipin.bean.ReMark;

import java.util.List;

/**
 * 显示一条说说的评论：超过 5 条时其余的收在“查看全部”后面
 */
public class ShowComments {
    private static final int SHOW_NUM = 5;

    public void showNewNum(List<ReMark> list, LinearLayout ll_comment_praise, LinearLayout show_ll_comments, final LinearLayout comment_show,
                           RelativeLayout main_rl, final LinearLayout tv_more_content, TextView tv_show, SharedPreferences sp, CommBean commBean,
                           CircleMedium circleMedium, int position, final LinearLayout ll_show, boolean isMain) {
        // Everything is reset first, so a view reused for another post starts blank and collapsed.
        comment_show.removeAllViews();
        ll_show.removeAllViews();
        ll_show.setVisibility(View.GONE);
        tv_more_content.setVisibility(View.GONE);
        // With no comments, the comment block is hidden and the method returns early; the praise
        // row keeps whatever visibility it already had.
        if (list.size() == 0) {
            show_ll_comments.setVisibility(View.GONE);
            return;
        }
        ll_comment_praise.setVisibility(View.VISIBLE);
        show_ll_comments.setVisibility(View.VISIBLE);
        // With 7 comments, indexes 0 to 4 go to comment_show, 5 and 6 go to ll_show, and the label
        // reads 查看全部7条评论.
        for (int i = 0; i < list.size(); i++) {
            TextView textView = new TextView(comment_show.getContext());
            textView.setText(list.get(i).getName() + ": " + list.get(i).getContent());
            if (i < SHOW_NUM) {
                comment_show.addView(textView);
            } else {
                ll_show.addView(textView);
            }
        }
        if (list.size() > SHOW_NUM) {
            tv_more_content.setVisibility(View.VISIBLE);
            tv_show.setText("查看全部" + list.size() + "条评论");
            tv_more_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ll_show.setVisibility(View.VISIBLE);
                    tv_more_content.setVisibility(View.GONE);
                }
            });
        }
    }
}
