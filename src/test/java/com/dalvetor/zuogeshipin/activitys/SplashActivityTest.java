/*
 * Launches SplashActivity under Robolectric with a chosen active network type, then checks the
 * start picture, the countdown, the jump to MainActivity and the update path for a newer app
 * version. The static SplashActivity.isClick is cleared before and after each test so no value
 * left by one test reaches the next. launch destroys any earlier splash before building a new one,
 * then advances the main looper so the start-info request is made. Jumps come from a Timer thread
 * and are awaited in real time. Countdown steps are driven by advancing looper time with idle.
 */
package com.dalvetor.zuogeshipin.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.TestSupport;
import com.dalvetor.zuogeshipin.backend.Backend;
import com.dalvetor.zuogeshipin.receiver.DownLoadService;
import com.dalvetor.zuogeshipin.tabFragment.IndexFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Backend backend;
    /**
     * The application whose shadow records every started activity, started service and sent
     * broadcast the tests inspect.
     */
    private Application app;
    /**
     * The splash currently running. launch destroys it before building the next one.
     */
    private ActivityController<SplashActivity> splash;

    @Before
    public void setUp() throws Exception {
        SplashActivity.isClick = false;
        backend = TestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        SplashActivity.isClick = false;
        backend.stop();
    }

    /**
     * Sets the active network to CONNECTED with the given type, TYPE_WIFI or TYPE_MOBILE. The
     * update path branches on that type.
     */
    private SplashActivity launch(int networkType) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                networkType, 0, true, NetworkInfo.State.CONNECTED));
        if (splash != null) {
            splash.pause().stop().destroy(); // one splash at a time hears the jump broadcast
        }
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(500); // the start info is asked for after 0.5 s
        return splash.get();
    }

    /**
     * Advances the main looper's clock by that many milliseconds and runs the delayed tasks that
     * fall due. idle(0) runs only tasks that are already due.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits (real time: the splash jumps from a Timer thread) for the next started activity. */
    private Intent next(String what) {
        // peek leaves the intent queued so waiting does not consume it. getNextStartedActivity
        // then removes it.
        TestSupport.await(what, () -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Whether the view shows a loaded picture of that width (not the placeholder). */
    private static boolean picture(ImageView view, int width) {
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width;
    }

    /**
     * Resource id the view's current drawable was created from, read through its shadow. The tests
     * use it to tell which countdown image is showing.
     */
    private static int shownRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * File name is "zuogeshipin.apk" with the version appended, so version "2.0" gives
     * zuogeshipin.apk2.0 on external storage.
     */
    private File apk(String version) {
        return new File(Environment.getExternalStorageDirectory(), "zuogeshipin.apk" + version);
    }

    /**
     * Writes size zero bytes under that version's name. Only the length matters, because
     * completeness is judged against the stored fileLength.
     */
    private void writeApk(String version, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(apk(version))) {
            out.write(new byte[size]);
        }
    }

    @Test
    public void startInfoShowsPictureCountsDownAndOpensHome() {
        SplashActivity splash = launch(ConnectivityManager.TYPE_WIFI);
        ImageView startImage = splash.findViewById(R.id.startImage);
        ImageView time = splash.findViewById(R.id.tv_time222);
        TestSupport.await("start picture", () -> picture(startImage, 360));
        assertEquals(backend.url("/files/start_zuogeshipin.png"),
                app.getSharedPreferences("startImage", Context.MODE_PRIVATE).getString("imageUrl", ""));
        assertEquals(View.VISIBLE, time.getVisibility());
        // Each second of looper time steps the countdown: time_start2 after 1 s, then time_start1
        // after 2 s.
        idle(1000);
        assertEquals(R.drawable.time_start2, shownRes(time));
        idle(1000);
        assertEquals(R.drawable.time_start1, shownRes(time));

        // MainActivity is started from the timer. Building it from that intent must put an
        // IndexFragment in main_content.
        Intent main = next("MainActivity");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNull("same version: nothing to download", shadowOf(app).getNextStartedService());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof IndexFragment);
    }

    @Test
    public void tapOnStartPictureOpensItsLinkFromHome() throws Exception {
        SplashActivity splash = launch(ConnectivityManager.TYPE_WIFI);
        ImageView startImage = splash.findViewById(R.id.startImage);
        TestSupport.await("start picture", () -> picture(startImage, 360));
        // The tap starts MainActivity at once, with Start_iamge true and the picture's link as
        // posturl.
        startImage.performClick();

        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("Start_iamge", false));
        String link = "https://h5.m.videoapp.example/start/spring.html";
        assertEquals(link, main.getStringExtra("posturl"));
        // Created with that intent, MainActivity starts KSYCoreWebViewActivity with the same
        // posturl.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(KSYCoreWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(link, web.getStringExtra("posturl"));

        Thread.sleep(1200); // the splash's own jump (after 1 s) is skipped once tapped
        // Runs whatever the timer thread posted during the sleep. None of it may start another
        // activity.
        idle(0);
        assertNull(shadowOf(app).getNextStartedActivity());
        // the next start of the app goes on by itself again
        launch(ConnectivityManager.TYPE_WIFI);
        assertEquals(MainActivity.class.getName(), next("MainActivity").getComponent().getClassName());
    }

    @Test
    public void newerVersionIsDownloadedOnWifiAndOfferedOffWifi() throws Exception {
        // The backend now reports version 2 named "2.0", newer than the app, which sends the
        // splash down the update path.
        backend.splash.setVersion("zuogeshipin", 2, "2.0");
        // Wi-Fi: the service downloads the apk, the app goes on
        launch(ConnectivityManager.TYPE_WIFI);
        // On Wi-Fi the splash asks for DownLoadService. The test builds the service from that
        // intent and runs it with a ServiceController.
        TestSupport.await("download service", () -> shadowOf(app).peekNextStartedService() != null);
        ServiceController<DownLoadService> service =
                Robolectric.buildService(DownLoadService.class, shadowOf(app).getNextStartedService());
        // No flags and start id 1. The service stops itself once the download ends.
        service.create().startCommand(0, 1);
        TestSupport.await("download", () -> shadowOf(service.get()).isStoppedBySelf());
        // The service stores the downloaded length under fileLength. 20480 is the served apk's
        // size, and the file on storage must match it.
        long fileLength = PreferenceManager.getDefaultSharedPreferences(app).getLong("fileLength", 0);
        assertEquals(20480, fileLength);
        assertEquals(fileLength, apk("2.0").length());
        assertEquals(MainActivity.class.getName(), next("MainActivity").getComponent().getClassName());

        // off Wi-Fi with the apk on storage: 安装 sends the install intent, 取消 goes on
        launch(ConnectivityManager.TYPE_MOBILE);
        // Off Wi-Fi with a complete apk on storage, an install dialog with the served update text
        // is shown instead of a download.
        TestSupport.await("install dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本：视频制作更快，修复了已知问题。", shadowOf(dialog).getMessage().toString());
        // The positive button starts ACTION_VIEW on the apk file with the package-archive MIME
        // type.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk("2.0").getPath(), install.getData().getPath());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Clears the recorded latest dialog so the next await sees only the dialog of the next
        // launch.
        ShadowAlertDialog.reset();
        launch(ConnectivityManager.TYPE_MOBILE);
        TestSupport.await("install dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The negative button lets the splash go on to MainActivity right away.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // off Wi-Fi without it: the app goes on after 3 s
        assertTrue(apk("2.0").delete());
        // Removing downurl lets the await below tell when the new start info has been stored.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("downurl").commit();
        launch(ConnectivityManager.TYPE_MOBILE);
        TestSupport.await("start info", () -> PreferenceManager.getDefaultSharedPreferences(app).contains("downurl"));
        // The jump is a broadcast the splash listens for. An unchanged broadcast count after 2.9
        // more seconds shows it has not fired early, and the last 100 ms makes it due.
        int sent = shadowOf(app).getBroadcastIntents().size();
        idle(2900);
        assertEquals(sent, shadowOf(app).getBroadcastIntents().size());
        idle(100);
        assertEquals(MainActivity.class.getName(), next("MainActivity").getComponent().getClassName());
        // Without the apk and off Wi-Fi, no download service is started.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void failedStartInfoShowsCachedPictureThenHome() {
        // setDown(true) makes the start-info request fail. A cached imageUrl for a picture 36 wide
        // then has to be shown instead.
        backend.splash.setDown(true);
        app.getSharedPreferences("startImage", Context.MODE_PRIVATE).edit()
                .putString("imageUrl", backend.picture("cached.png", 36, 64, 0x993366)).commit();
        SplashActivity splash = launch(ConnectivityManager.TYPE_WIFI);
        TestSupport.await("toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(" 请检查网络状态", ShadowToast.getTextOfLatestToast());
        ImageView startImage = splash.findViewById(R.id.startImage);
        TestSupport.await("cached picture", () -> picture(startImage, 36));
        ImageView time = splash.findViewById(R.id.tv_time222);
        // After the failure the countdown is already at time_start1 after 2 s, and MainActivity
        // follows after another second.
        idle(2000);
        assertEquals(R.drawable.time_start1, shownRes(time));
        idle(1000);
        assertEquals(MainActivity.class.getName(), next("MainActivity").getComponent().getClassName());
        // an empty answer takes the same path
        backend.route("/api/start/info/", request -> "");
        ShadowToast.reset();
        launch(ConnectivityManager.TYPE_WIFI);
        TestSupport.await("toast", () -> ShadowToast.getTextOfLatestToast() != null);
        idle(3000);
        assertEquals(MainActivity.class.getName(), next("MainActivity").getComponent().getClassName());
    }

    @Test
    public void apkCountsAsOnStorageOnlyWhenComplete() throws Exception {
        backend.splash.setVersion("zuogeshipin", 2, "2.0");
        // 20480 is stored as the complete size. The 100-byte file is shorter, so it counts as
        // unfinished and is fetched again instead of offered.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("fileLength", 20480).commit();
        // a shorter file (an unfinished download) is fetched again on Wi-Fi
        writeApk("2.0", 100);
        launch(ConnectivityManager.TYPE_WIFI);
        TestSupport.await("download service", () -> shadowOf(app).peekNextStartedService() != null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        next("MainActivity");
        // a download not answered 200 stores nothing, so the short file stays unfinished
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("downurl", backend.url("/files/none.apk")).commit();
        ServiceController<DownLoadService> service =
                Robolectric.buildService(DownLoadService.class, shadowOf(app).getNextStartedService());
        service.create().startCommand(0, 1);
        TestSupport.await("failed download", () -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals(20480, PreferenceManager.getDefaultSharedPreferences(app).getLong("fileLength", 0));
        // a complete one is offered for install on Wi-Fi too, without a download
        shadowOf(app).clearStartedServices();
        writeApk("2.0", 20480);
        launch(ConnectivityManager.TYPE_WIFI);
        TestSupport.await("install dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNull(shadowOf(app).getNextStartedService());
        // with no length stored (no download of ours), a file under that name is fetched, not offered
        ShadowAlertDialog.reset();
        // Without a stored fileLength the file cannot be shown complete, so even a 20480-byte file
        // is downloaded again and no dialog appears.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("fileLength").commit();
        launch(ConnectivityManager.TYPE_WIFI);
        TestSupport.await("download service", () -> shadowOf(app).peekNextStartedService() != null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
