/*
 * Lays out a post's images as a vertical stack of rows with three square images per row. setList
 * rebuilds every child from scratch for the given URLs.
 */
package com.dalvetor.zuogeshipin.community.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.util.showImage;

import java.util.List;

/**
 * A post's pictures: three pictures to a row; a tap hands the picture's view and index to the
 * listener.
 */
public class MultiImageView extends LinearLayout {
    private static final int COLUMNS = 3;
    private OnItemClickListener mOnItemClickListener;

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
        removeAllViews();
        setOrientation(VERTICAL);
        // Converts 96 dp and 4 dp to pixels. At density 3 this gives 288 px images with a 12 px
        // gap to the right of and below each one.
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < list.size(); i++) {
            // A new row starts at every multiple of three. With 7 URLs, indexes 0 to 2, 3 to 5 and
            // 6 fill three rows, and the last row holds one image.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(0, 0, gap, gap);
            row.addView(imageView, params);
            // A final copy of the loop index, because the click handler needs a value that does
            // not change.
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read when the click happens, so a listener set after setList
                    // still receives clicks. With no listener set, a tap does nothing.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, position);
                    }
                }
            });
            showImage.show(list.get(i), imageView, false, true, R.drawable.default_image);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
