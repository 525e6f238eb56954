/*
 * Adapter that shows one live room message per row: sender name, message text and a VIP badge.
 * getView picks the text by the bean's type and shows the badge by its VIP flag. The list passed
 * in is used directly, so changes to it show after notifyDataSetChanged.
 */
package com.dalvetor.zuogeshipin.LiveVideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.bean.LiveBean;

import java.util.List;

/**
 * 直播间消息列表：名字、按类型的内容（1 赞、2 评论、5 分享）与 VIP 标识
 */
public class LiveAdapter extends BaseAdapter {
    private Context context;
    private List<LiveBean> list;

    /**
     * has_privilege is accepted but not stored.
     */
    public LiveAdapter(Context context, List<LiveBean> list, int has_privilege) {
        this.context = context;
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
        // The position doubles as the id, so ids are only stable while the list order stays the
        // same.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Recycled rows are reused, so the inflate happens only for new rows and every field
            // below is overwritten each time.
            view = LayoutInflater.from(context).inflate(R.layout.item_live_message, viewGroup, false);
        }
        ImageView iv_vip = (ImageView) view.findViewById(R.id.iv_item_vip);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_item_name);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_item_content);
        LiveBean bean = list.get(i);
        // Only is_vip equal to 1 shows the badge; any other value hides it.
        iv_vip.setVisibility(bean.getIs_vip() == 1 ? View.VISIBLE : View.GONE);
        tv_name.setText(bean.getName() + "：");
        // Types 1 and 5 get fixed text; every other type, including 2, shows the bean's own
        // content.
        switch (bean.getType()) {
            case 1:
                tv_content.setText("赞了主播");
                break;
            case 5:
                tv_content.setText("分享了直播间");
                break;
            default:
                tv_content.setText(bean.getContent());
                break;
        }
        return view;
    }
}
