/*
 * Shows a list of image URLs full-screen in a ViewPager. Callers start it through
 * startImagePagerActivity, which packs the URLs and a start index into the intent. onCreate reads
 * them back, sets an adapter that builds one ImageView per page on demand, and jumps to the start
 * index.
 */
package com.dalvetor.zuogeshipin.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.common.BaseActivity;
import com.dalvetor.zuogeshipin.util.showImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures at full size: swipes through them, starting at the tapped one.
 */
public class ImagePagerActivity extends BaseActivity {
    public static final String INTENT_IMGURLS = "imgurls";
    public static final String INTENT_POSITION = "position";
    private ViewPager viewPager;
    private List<String> imgUrls;

    public static void startImagePagerActivity(Context context, List<String> urls, int position, ImageSize imageSize) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // The URLs go into a new ArrayList, the type the string-list extra requires, so callers
        // can pass any List.
        intent.putStringArrayListExtra(INTENT_IMGURLS, new ArrayList<>(urls));
        intent.putExtra(INTENT_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        viewPager = (ViewPager) findViewById(R.id.pager);
        imgUrls = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
        // If the position extra is missing, the pager falls back to 0, the first image.
        int position = getIntent().getIntExtra(INTENT_POSITION, 0);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count follows the URL list, so an empty list gives a pager with no
                // pages.
                return imgUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView. That is why instantiateItem returns
                // the view and destroyItem can cast the object back to a View.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                showImage.show(imgUrls.get(position), imageView, false, true, R.drawable.default_image);
                // The view must be added to the container before it is returned, or the pager has
                // nothing to show on that page.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages that the pager drops from its cache are removed here; if the user comes
                // back to one, instantiateItem builds it again and loads its image again.
                container.removeView((View) object);
            }
        });
        // Called after the adapter is set, because the pager needs its pages before it can move to
        // an index.
        viewPager.setCurrentItem(position);
    }

    /**
     * A width and a height, which can only be set through the constructor.
     */
    public static class ImageSize {
        private int width;
        private int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
