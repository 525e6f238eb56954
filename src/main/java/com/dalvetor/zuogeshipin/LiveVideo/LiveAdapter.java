package com.dalvetor.zuogeshipin.LiveVideo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalvetor.zuogeshipin.bean.LiveBean;

import java.util.List;

public class LiveAdapter extends BaseAdapter {
    private Context context;
    private List<LiveBean> list;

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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return new View(context);
    }
}
