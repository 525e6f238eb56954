/*
 * List adapter that fills each story row with the title and cover image of one
 * UnderTakingBean.Msg.
 */
package com.dalvetor.zuogeshipin.tabFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.bean.UnderTakingBean;
import com.dalvetor.zuogeshipin.util.showImage;

import java.util.List;

/**
 * 首页故事列表：标题 + 封面
 */
public class UndertakeAdpater extends BaseAdapter {
    private Context context;
    private List<UnderTakingBean.Msg> list;

    public UndertakeAdpater(Context context, List<UnderTakingBean.Msg> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change when the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A row is inflated only when no recycled view is given; recycled rows are refilled below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.home_item_story, viewGroup, false);
        }
        TextView tv_story_title = (TextView) view.findViewById(R.id.tv_story_title);
        ImageView iv_story_image = (ImageView) view.findViewById(R.id.iv_story_image);
        UnderTakingBean.Msg msg = list.get(i);
        tv_story_title.setText(msg.title);
        // The cover loads asynchronously with the default image shown meanwhile, kept in the cache
        // and left uncropped.
        showImage.show(msg.image, iv_story_image, false, true, R.drawable.default_image);
        return view;
    }
}
