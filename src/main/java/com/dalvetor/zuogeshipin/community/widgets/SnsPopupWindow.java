/*
 * Builds a small drop-down popup with four text buttons. The constructor inflates the layout and
 * fills the buttons from a list of four action items in a fixed order. It makes the popup itself
 * the click handler of every button, and the popup opens below an anchor view.
 */
package com.dalvetor.zuogeshipin.community.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.bean.ActionItem;

import java.util.ArrayList;

/**
 * The like, comment, save and report popup: a tap closes the popup and hands the action and its
 * index to the listener.
 */
public class SnsPopupWindow extends PopupWindow implements View.OnClickListener {
    private TextView digBtn;
    private TextView commentBtn;
    private TextView saveBtn;
    private TextView reportBtn;
    private ArrayList<ActionItem> mActionItems = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    public SnsPopupWindow(Context context, int type) {
        View dlgView = LayoutInflater.from(context).inflate(R.layout.sns_popup_window, null);
        digBtn = (TextView) dlgView.findViewById(R.id.digBtn);
        commentBtn = (TextView) dlgView.findViewById(R.id.commentBtn);
        saveBtn = (TextView) dlgView.findViewById(R.id.saveBtn);
        reportBtn = (TextView) dlgView.findViewById(R.id.reportBtn);
        mActionItems.add(new ActionItem("赞"));
        mActionItems.add(new ActionItem("评论"));
        mActionItems.add(new ActionItem("保存"));
        mActionItems.add(new ActionItem("举报"));
        // The button texts come from the list by index, so the list order must match the index
        // mapping in onClick.
        digBtn.setText(mActionItems.get(0).mTitle);
        commentBtn.setText(mActionItems.get(1).mTitle);
        saveBtn.setText(mActionItems.get(2).mTitle);
        reportBtn.setText(mActionItems.get(3).mTitle);
        digBtn.setOnClickListener(this);
        commentBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        reportBtn.setOnClickListener(this);
        setContentView(dlgView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background, here a transparent one, is set so that PopupWindow can close on outside
        // taps on older platform versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public interface OnItemClickListener {
        void onItemClick(ActionItem item, int position);
    }

    public void setmItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void showPopupWindow(View parent) {
        // Opens anchored below the parent view's bottom-left corner.
        showAsDropDown(parent);
    }

    @Override
    public void onClick(View view) {
        // The popup is dismissed before the listener runs, so the listener can open another popup
        // or dialog without this one still showing.
        dismiss();
        // position starts at 0, so digBtn, and any view not matched below, maps to the first item,
        // 赞.
        int position = 0;
        if (view == commentBtn) {
            position = 1;
        } else if (view == saveBtn) {
            position = 2;
        } else if (view == reportBtn) {
            position = 3;
        }
        // setmItemClickListener must have been called before the popup is tapped.
        mItemClickListener.onItemClick(mActionItems.get(position), position);
    }
}
