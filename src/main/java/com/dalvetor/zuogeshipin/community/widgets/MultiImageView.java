package com.dalvetor.zuogeshipin.community.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class MultiImageView extends android.widget.LinearLayout {
    public MultiImageView(Context context) {
        super(context);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setList(List<String> list) {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
    }
}
