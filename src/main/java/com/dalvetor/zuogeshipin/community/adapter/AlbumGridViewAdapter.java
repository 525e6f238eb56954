/*
 * Feeds a grid with one square image per URL in the list and reuses the cells the grid hands back.
 */
package com.dalvetor.zuogeshipin.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.util.showImage;

import java.util.List;

/**
 * 点赞人的头像
 */
public class AlbumGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public AlbumGridViewAdapter(Context context, List<String> list) {
        this.context = context;
        // The list is held, not copied, so changes to it appear once the grid is told to refresh.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView imageView = (ImageView) view;
        // A new cell is built only when the grid has no cell to recycle. A recycled cell keeps its
        // size and scale type and only gets a new image.
        if (imageView == null) {
            // Converts 32 dp to pixels. On a density-2 screen this gives 64 px; on a density-1.5
            // screen it gives 48 px, and the cast drops any fraction.
            int size = (int) (32 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        showImage.show(list.get(i), imageView, false, true, R.drawable.head);
        return imageView;
    }
}
