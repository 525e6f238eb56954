package com.dalvetor.zuogeshipin.tabFragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalvetor.zuogeshipin.bean.UnderTakingBean;

import java.util.List;

public class UndertakeAdpater extends BaseAdapter {
    private Context context;
    private List<UnderTakingBean.Msg> list;

    public UndertakeAdpater(Context context, List<UnderTakingBean.Msg> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
