/*
 * Adds a heart image at the bottom centre and animates it up and out of sight, then removes it.
 */
package com.dalvetor.zuogeshipin.LiveVideo.animotion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvetor.zuogeshipin.R;

/**
 * 点赞飘心：每颗心从底部飘到顶部并淡出，结束后移除。
 */
public class PeriscopeLayout extends RelativeLayout {
    public PeriscopeLayout(Context context) {
        super(context);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.live_heart);
        // 30 dp converted to pixels; at density 3 this is 90 px.
        int size = (int) (30 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(heart, lp);
        // Moves up by the layout's full height while fading to alpha 0 over two seconds, so it
        // ends at the top edge fully transparent.
        heart.animate().translationY(-getHeight()).alpha(0).setDuration(2000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removing the view at the end stops finished hearts from building up as
                        // children on repeated taps.
                        removeView(heart);
                    }
                });
    }
}
