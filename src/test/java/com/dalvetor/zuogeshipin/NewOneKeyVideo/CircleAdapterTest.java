package com.dalvetor.zuogeshipin.NewOneKeyVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.TestSupport;
import com.dalvetor.zuogeshipin.activitys.MainActivity;
import com.dalvetor.zuogeshipin.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CircleAdapterTest {
    private Backend backend;
    private SharedPreferences sp;
    private CircleFriendsActivity activity;
    private ListView listView;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        sp.edit().putString("userId", "1000").putString("userName", "我")
                .putString("portrait", backend.url("/files/me.png")).putInt("red_send", 1).commit();
        MainActivity.isLogin = true;
    }

    @After
    public void tearDown() {
        MainActivity.isLogin = false;
        backend.stop();
    }

    private void start() {
        activity = Robolectric.setupActivity(CircleFriendsActivity.class);
        listView = (ListView) activity.findViewById(R.id.circle_list);
        TestSupport.await("the feed", () -> listView.getAdapter() != null);
    }

    private View row(int position) {
        return listView.getAdapter().getView(position, null, listView);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsOfTheFourTypes() {
        start();
        assertEquals(7, listView.getAdapter().getCount());
        View r0 = row(0);
        assertEquals("小明", text(r0, R.id.content));
        assertEquals("刚刚", text(r0, R.id.pub_time));
        assertEquals("5分钟前", text(row(1), R.id.pub_time));
        assertEquals("2s", text(row(2), R.id.desc_time));
        assertEquals("1小时前", text(row(2), R.id.pub_time));
        assertEquals("0s", text(row(3), R.id.desc_time));
        assertEquals("一天前", text(row(4), R.id.pub_time));
        assertEquals("3个红包等你来抢，恭喜发财大吉大利。", text(row(5), R.id.tv_red_desc));
        assertEquals("3天前", text(row(5), R.id.pub_time));
        assertEquals("2年前", text(row(6), R.id.pub_time));
    }
}
