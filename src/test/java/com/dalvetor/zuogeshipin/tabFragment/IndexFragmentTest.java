package com.dalvetor.zuogeshipin.tabFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.TestSupport;
import com.dalvetor.zuogeshipin.activitys.HomeActivity;
import com.dalvetor.zuogeshipin.activitys.KSYCoreWebViewActivity;
import com.dalvetor.zuogeshipin.activitys.MainActivity;
import com.dalvetor.zuogeshipin.backend.Backend;
import com.dalvetor.zuogeshipin.backend.HomeRoutes;
import com.dalvetor.zuogeshipin.common.MyApplication;
import com.dalvetor.zuogeshipin.homepage.LoginAndRegisterActivity;
import com.dalvetor.zuogeshipin.ui.PullScrollview;

import org.afinal.simplecache.ACache;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {
    /**
     * Icon view ids in entry order, so ICONS[i] shows entry i of the seed's entries array and of
     * homePageImageLinks.
     */
    private static final int[] ICONS = {R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5, R.id.image6,
            R.id.image7, R.id.image8, R.id.image9, R.id.image10, R.id.image11, R.id.image12};
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // A new backend per test, so a failing route, entries switched off or banner request
        // counts set by one test never reach the next.
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
        // isLogin is static and outlives the activity, so without this a signed-in state could
        // leak into later tests in the same JVM.
        MainActivity.isLogin = false;
    }

    /**
     * Reads a field of the MyApplication singleton by reflection; the tests compare both contents
     * and object identity of the lists found there.
     */
    private static List<String> app(String field) {
        return ReflectionHelpers.getField(MyApplication.getInstance(), field);
    }

    /**
     * Null for no drawable or a non-bitmap drawable, so await conditions can poll it until a
     * downloaded picture is set.
     */
    private static Bitmap bitmap(ImageView view) {
        Drawable d = view.getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only what
     * its own click started; null means nothing started or the intent had no posturl.
     */
    private static String opened(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getStringExtra("posturl");
    }

    /**
     * Lets the paused main looper run tasks posted or delayed within the next 100 ms before the
     * test scrolls again.
     */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void entriesFillTwelveIconsAndAreCached() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Twelve links means the entries answer has been parsed; prompts and links come from that
        // same answer.
        TestSupport.await("links", () -> app("homePageImageLinks").size() == 12);
        assertEquals(Arrays.asList("每天做个好视频", "一键导入朋友圈视频"), app("prompts"));
        assertEquals("/little_article", app("homePageImageLinks").get(0));
        assertTrue(app("homePageImageUrls").get(11).endsWith("/entry11.png"));
        JSONArray seed = Backend.data("home.json").getJSONObject("oem").getJSONObject("zuogeshipin").getJSONArray("entries");
        for (int i = 0; i < 12; i++) {
            ImageView icon = (ImageView) activity.findViewById(ICONS[i]);
            TestSupport.await("icon " + i, () -> bitmap(icon) != null);
            // The test expects each icon to be a solid fill of its entry's colour, so any one
            // pixel, here (1,1), must match.
            assertEquals(Color.parseColor(seed.getJSONObject(i).getString("color")), bitmap(icon).getPixel(1, 1));
        }
        assertEquals(13, ACache.get(activity).getAsJSONArray("HomePageImage").length());
    }

    @Test
    public void failedEntriesUseCacheElseBundled() {
        // With entries failing and no cache yet, the first screen must fall back to bundled icons
        // and links: a resource drawable on image1 and a bundled history URL on image2.
        backend.home.setEntriesDown(true);
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.await("bundled", () -> shadowOf(((ImageView) first.findViewById(R.id.image1)).getDrawable())
                .getCreatedFromResId() == R.drawable.fahuojizhang);
        assertEquals("https://h5.m.videoapp.example/history/?vl=1", opened(first, R.id.image2));

        // One good load in between fills the cache; the activity is not kept, only its effect on
        // the app's lists and the cache.
        backend.home.setEntriesDown(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.await("loaded", () -> app("homePageImageLinks").size() == 12);
        // Entries fail again, so the third activity can only take its links from the cache.
        backend.home.setEntriesDown(true);
        List<String> loaded = app("homePageImageLinks");
        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Compared by reference: the cached links equal the loaded ones in content, so only a new
        // list object shows the cache was read.
        TestSupport.await("cached", () -> app("homePageImageLinks") != loaded);
        assertEquals("https://zb.m.videoapp.example/", opened(third, R.id.image2));
    }

    @Test
    public void iconTapOpensItsLink() {
        // Only created and started: the test expects no links before resume, so the first click
        // starts nothing.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        MainActivity activity = controller.get();
        assertNull(opened(activity, R.id.image1));
        controller.resume().visible();
        TestSupport.await("links", () -> app("homePageImageLinks").size() == 12);
        assertEquals("https://zb.m.videoapp.example/", opened(activity, R.id.image2));
        // Null here means image3 started nothing or an intent without posturl; opened cannot tell
        // these apart.
        assertNull(opened(activity, R.id.image3));
        // Clicked directly because the whole intent, not only its posturl, is needed to start the
        // web screen.
        activity.findViewById(R.id.image1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(KSYCoreWebViewActivity.class.getName(), intent.getComponent().getClassName());
        KSYCoreWebViewActivity web = Robolectric.buildActivity(KSYCoreWebViewActivity.class, intent).setup().get();
        WebView webview = (WebView) web.findViewById(R.id.webview);
        // The relative link /little_article ends up loaded under the h5 host, so the web screen
        // joins it to a base URL.
        assertEquals("https://h5.m.videoapp.example/little_article", shadowOf(webview).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.findViewById(R.id.loading).getVisibility());
        // Robolectric's WebView loads no pages, so the test calls the client's onPageFinished
        // itself to drive the loading view from VISIBLE to GONE.
        shadowOf(webview).getWebViewClient().onPageFinished(webview, "");
        assertEquals(View.GONE, web.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void storyListPagesAtBottomUntilEmpty() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_list_layout);
        PullScrollview scroll = (PullScrollview) activity.findViewById(R.id.scrollview);
        TestSupport.await("page 1", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("短视频开场三秒怎么拍", ((TextView) row.findViewById(R.id.tv_story_title)).getText().toString());
        row.measure(0, 0);
        // The list's height is set to hold every row: with rows of h px and dividers of d px,
        // three rows give 3h + 2d.
        assertEquals(row.getMeasuredHeight() * 3 + list.getDividerHeight() * 2, list.getLayoutParams().height);

        // Position 1 is the second story, id 102, whose detail URL and item id travel in the
        // intent.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://h5.m.videoapp.example/vshang/story/detail/?vl=1&s_id=102", detail.getStringExtra("posturl"));
        assertEquals("102", detail.getStringExtra("itemID"));

        // Each bottom scroll loads one more page: 3 rows grow to 6, then to 7 when a page of one
        // story arrives.
        for (int rows : new int[]{6, 7}) {
            frames();
            scroll.scrollTo(0, 100000);
            TestSupport.await(rows + " rows", () -> list.getAdapter().getCount() == rows);
        }
        // The next bottom scroll gets no more stories and shows the end toast instead of adding
        // rows.
        frames();
        scroll.scrollTo(0, 100000);
        TestSupport.await("the end", () -> "没有更多内容了".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        // No request any more: the toast comes at once.
        assertEquals("没有更多内容了", ShadowToast.getTextOfLatestToast());
        assertEquals(7, list.getAdapter().getCount());

        // Page 1 fails: page 2 still shows at the bottom (landscape, so the short page scrolls).
        int[] asked = {0};
        backend.route("/api/list/wcm/story/", r -> { asked[0]++; throw new IllegalStateException("down"); });
        RuntimeEnvironment.setQualifiers("land");
        MainActivity down = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.await("page 1 down", () -> asked[0] == 1);
        // A new HomeRoutes registers its paths again on the same backend; route() replaces by
        // path, so the failing handler is overwritten and page 2 can load.
        new HomeRoutes(backend);
        ListView downList = (ListView) down.findViewById(R.id.lv_list_layout);
        frames();
        ((PullScrollview) down.findViewById(R.id.scrollview)).scrollTo(0, 100000);
        // Page 2 has three rows and still appears although page 1 never arrived.
        TestSupport.await("page 2", () -> downList.getAdapter() != null && downList.getAdapter().getCount() == 3);
    }

    @Test
    public void pullAtTopRefreshesListAndBanner() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_list_layout);
        PullScrollview scroll = (PullScrollview) activity.findViewById(R.id.scrollview);
        TestSupport.await("page 1", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        frames();
        scroll.scrollTo(0, 100000);
        TestSupport.await("page 2", () -> list.getAdapter().getCount() == 6);
        TestSupport.await("banner", () -> backend.home.bannerRequests == 1);

        scroll.scrollTo(0, 0);
        // 100 dp in pixels, the same pull that refreshes in PullScrollviewTest.
        float pull = 100 * activity.getResources().getDisplayMetrics().density;
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 10 + pull, 0));
        // The spinner is turned on by the pull itself, before any reload completes.
        assertTrue(((SwipeRefreshLayout) activity.findViewById(R.id.SwipeRefresh)).isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Refresh resets the list to page 1, so 6 rows drop back to 3, and the banner is fetched a
        // second time.
        TestSupport.await("page 1 again", () -> list.getAdapter().getCount() == 3);
        TestSupport.await("banner again", () -> backend.home.bannerRequests == 2);
    }

    @Test
    public void topBarShowsNameAndVipAndThePortraitOpensSignInOrHome() {
        // Saved before the activity is built, so the top bar reads the name and isPay=1 at
        // creation and shows the VIP mark.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("app_name", "小店视频").putInt("isPay", 1).commit();
        MainActivity signedOut = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("小店视频", ((TextView) signedOut.findViewById(R.id.top_center)).getText().toString());
        assertEquals(View.VISIBLE, signedOut.findViewById(R.id.im_vip).getVisibility());
        ImageView corner = (ImageView) signedOut.findViewById(R.id.iv_left);
        // With no userId saved, the corner shows the bundled default image and a click opens login
        // mode of the sign-in screen.
        assertEquals(R.drawable.default_image, shadowOf(corner.getDrawable()).getCreatedFromResId());
        corner.performClick();
        Intent login = shadowOf(signedOut).getNextStartedActivity();
        assertEquals(LoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("login", login.getStringExtra("login_register"));

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("userId", "7")
                .putString("portrait", backend.picture("p1.png", 60, 60, 0x336699)).commit();
        MainActivity signedIn = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView portrait = (ImageView) signedIn.findViewById(R.id.iv_left);
        // Width 60 tells the downloaded portrait from the default image.
        TestSupport.await("portrait", () -> bitmap(portrait) != null && bitmap(portrait).getWidth() == 60);
        portrait.performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(signedIn).getNextStartedActivity().getComponent().getClassName());

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("portrait", backend.picture("p2.png", 80, 80, 0x993366)).commit();
        // The broadcast makes the open screen read the portrait again from preferences; width 80
        // shows the new picture replaced the old one.
        signedIn.sendBroadcast(new Intent("updata_photos"));
        TestSupport.await("new portrait", () -> bitmap(portrait) != null && bitmap(portrait).getWidth() == 80);
    }
}
