/*
 * Checks when a PullScrollview calls its refresh and bottom listeners by counting the calls. A
 * pull is sent as a down and an up event only. A 60 dp drag from the top does not refresh but 100
 * dp does; away from the top the same 100 dp pull does nothing, and the bottom listener fires only
 * once the end of the scroll range is reached.
 */
package com.dalvetor.zuogeshipin.ui;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullScrollviewTest {
    private int refreshes;
    private int bottoms;

    private void pull(PullScrollview scroll, float distance) {
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
    }

    @Test
    public void onlyAFullPullAtTheTopRefreshesAndOnlyTheBottomLoadsMore() {
        PullScrollview scroll = new PullScrollview(RuntimeEnvironment.getApplication());
        LinearLayout content = new LinearLayout(RuntimeEnvironment.getApplication());
        content.setMinimumHeight(1000);
        scroll.addView(content);
        // 1000 px of content in a 400 px window leaves a scroll range of 0 to 600, so 600 is the
        // bottom and 500 is not.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 300, 400);
        scroll.setOnRefreshListener(() -> refreshes++);
        scroll.setOnScrollBottomListener(() -> bottoms++);
        float dp = scroll.getResources().getDisplayMetrics().density;

        pull(scroll, 60 * dp);
        assertEquals(0, refreshes);
        pull(scroll, 100 * dp);
        assertEquals(1, refreshes);

        scroll.scrollTo(0, 500);
        assertEquals(0, bottoms);
        pull(scroll, 100 * dp);
        assertEquals(1, refreshes);
        scroll.scrollTo(0, 600);
        assertEquals(1, bottoms);
    }
}
