package com.dalvetor.zuogeshipin.community.widgets;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.dalvetor.zuogeshipin.bean.ActionItem;

public class SnsPopupWindow extends PopupWindow {
    public SnsPopupWindow(Context context, int type) {
        super(context);
    }

    public interface OnItemClickListener {
        void onItemClick(ActionItem item, int position);
    }

    public void setmItemClickListener(OnItemClickListener listener) {
    }

    public void showPopupWindow(View parent) {
    }
}
