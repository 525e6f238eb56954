/*
 * Drives OneKeyVideoActivity under Robolectric against a local Backend, checking tab switching,
 * link import and video upload. setUp starts the backend before building the activity, because
 * TestSupport.startBackend sets the HttpUtil system property that requests go to. tearDown stops
 * the backend after each test. The click helper idles the main looper after every tap, so fragment
 * transactions and posted UI work are done before assertions. Results that arrive from other
 * threads, such as toasts and broadcasts, are polled with TestSupport.await. Fragments are indexed
 * in the order their tabs were first opened.
 */
package com.dalvetor.zuogeshipin.NewOneKeyVideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.TestSupport;
import com.dalvetor.zuogeshipin.WecatAddFans.AddGroupFragment;
import com.dalvetor.zuogeshipin.backend.Backend;
import com.dalvetor.zuogeshipin.forwardVideo.dialog.ForwardVideoDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OneKeyVideoActivityTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so no served file or one-shot refusal
     * carries over into the next test.
     */
    private Backend backend;
    private OneKeyVideoActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        // setup() takes the activity through create, start and resume so its views exist. The
        // looper is then idled to run anything posted during startup.
        activity = Robolectric.buildActivity(OneKeyVideoActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Taps the view with that id, then runs every task already queued on the main looper, so
     * callers can assert on the finished UI.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Fragments held by the activity's platform FragmentManager, in the order they were added.
     * Index 0 is the first tab and 1 is the tab opened first after it.
     */
    private List<Fragment> fragments() {
        return activity.getFragmentManager().getFragments();
    }

    /**
     * Reads the URL last loaded into the fragment's web_view through its Robolectric shadow. It
     * needs the fragment's view to exist already.
     */
    private String loaded(Fragment fragment) {
        return shadowOf((WebView) fragment.getView().findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void tabsShowTheirFragmentsAndKeepThem() {
        EditText link = (EditText) activity.findViewById(R.id.et_link);
        assertTrue(link.isShown());
        link.setText("kept");

        click(R.id.rl_personal);
        // Tab 2's page loads the square URL with vl=1. The icons swap, the selected label turns
        // black and the other turns white.
        assertEquals("https://h5.service.example/video/square/?vl=1", loaded(fragments().get(1)));
        assertFalse(link.isShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_personal).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_one_key).getVisibility());
        assertEquals(Color.BLACK, ((TextView) activity.findViewById(R.id.personal)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.one_key_b)).getCurrentTextColor());
        // tab 2's page asks for a video before tab 3 exists, and the pick is cancelled
        ((AddGroupFragment) fragments().get(1)).chooseVideo();
        // Answers the pick with RESULT_CANCELED and no data intent while no upload fragment exists
        // yet. The test needs only that this result is handled without an exception.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        click(R.id.rl_upload);
        assertEquals("https://h5.service.example/video/upload/?vl=1", loaded(fragments().get(2)));
        // Snapshot of the three fragments made so far, compared by identity after the round trip.
        // Any newly added fragment would break the size check or assertSame.
        List<Fragment> made = fragments();
        click(R.id.rl_one_key);
        click(R.id.rl_personal);
        click(R.id.rl_one_key);
        assertEquals(3, fragments().size());
        for (int i = 0; i < 3; i++) {
            assertSame(made.get(i), fragments().get(i));
        }
        assertTrue(link.isShown());
        assertEquals("kept", link.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_one_key).getVisibility());

        // The help button opens a ForwardVideoDialog, and its btn_close dismisses it.
        click(R.id.video_help_id);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof ForwardVideoDialog && help.isShowing());
        help.findViewById(R.id.btn_close).performClick();
        assertFalse(help.isShowing());

        // Back finishes the activity.
        click(R.id.btn_back);
        assertTrue(activity.isFinishing());
    }

    /**
     * Puts the text in the link field and taps import. Downloads finish later, so callers wait for
     * the toast with TestSupport.await.
     */
    private void importLink(String text) {
        ((EditText) activity.findViewById(R.id.et_link)).setText(text);
        click(R.id.btn_import);
    }

    @Test
    public void importByLinkDownloadsTheVideo() {
        // The backend serves this file. Success is shown by the toast, then by exactly one file in
        // the external video folder whose length equals the served byte count.
        importLink("https://v.service.example/files/demo.mp4");
        TestSupport.await("download", () -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "video").listFiles();
        assertEquals(1, saved.length);
        assertEquals(backend.file("demo.mp4").bytes.length, saved[0].length());
    }

    @Test
    public void importFailsForABadLinkAndOnlyToastsForAnEmptyOne() {
        // Whitespace-only text counts as empty and toasts at once. After the failed download,
        // exactly two toasts in all have been shown.
        importLink("  ");
        assertEquals("请输入视频链接", ShadowToast.getTextOfLatestToast());
        importLink("https://v.service.example/files/none.mp4");
        TestSupport.await("failure", () -> "下载失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /** Opens tab 3, has the second fragment made ask for a video and answers with one that has a first frame. */
    private String pickVideo() throws Exception {
        // Writes a 200000-byte file that is not all zeros, so the stored copy can be compared byte
        // for byte. It registers size, duration and a frame at 1000000 µs (1 s, inside the 2000 ms
        // duration) with the retriever shadow for this path, so a first frame can be taken.
        File video = new File(activity.getCacheDir(), "pick.mp4");
        byte[] bytes = new byte[200000];
        bytes[7] = 7;
        Files.write(video.toPath(), bytes);
        String path = video.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(path, 1000000L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));

        click(R.id.rl_upload);
        ((AddGroupFragment) fragments().get(1)).chooseVideo();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The activity starts the picker with request code 10 and ACTION_PICK. The result is
        // delivered back with the picked file's Uri as data.
        assertEquals(10, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        return path;
    }

    /**
     * Returns the first broadcast with action upload_video_success, or null if there is none.
     * Broadcasts pile up in the application shadow until cleared, so an earlier one matches unless
     * clearBroadcastIntents is called.
     */
    private Intent uploadBroadcast() {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("upload_video_success".equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void pickedVideoIsUploadedWithItsFirstFrame() throws Exception {
        click(R.id.rl_personal);
        String path = pickVideo();
        TestSupport.await("upload broadcast", () -> uploadBroadcast() != null);
        Intent done = uploadBroadcast();
        assertEquals(200, done.getIntExtra("status", 0));
        assertEquals(path, done.getStringExtra("videoPath"));
        String shot = done.getStringExtra("firstShotImg");
        // firstShotImg is a backend /files/ URL. Stripping that prefix gives the name the uploaded
        // frame is stored under, and that stored file must be non-empty.
        assertTrue(backend.file(shot.substring(backend.url("/files/").length())).bytes.length > 0);

        // The video's URL is stored under downLoad_url in default preferences. The bytes the
        // backend stores under that name must equal the picked file.
        String url = PreferenceManager.getDefaultSharedPreferences(activity).getString("downLoad_url", "");
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()),
                backend.file(url.substring(backend.url("/files/").length())).bytes);
        // On completion the progress reads 100% with the bar full, and the progress row is hidden
        // again.
        assertEquals("100%", ((TextView) activity.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.bar)).getProgress());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_progress).getVisibility());
        TestSupport.await("outcome", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper();
        // The success toast is the only toast shown during the whole upload.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void refusedTokenBroadcastsItsStatusAndAFailedOneToasts() throws Exception {
        // A refused token still produces the upload broadcast, carrying the refusal status 403,
        // and it leaves the progress text empty.
        backend.video.refuseNextToken();
        pickVideo();
        TestSupport.await("refusal broadcast", () -> uploadBroadcast() != null);
        assertEquals(403, uploadBroadcast().getIntExtra("status", 0));
        TestSupport.await("outcome", () -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_progress)).getText().toString());

        // Clearing old broadcasts lets the null check below show that a failed token request sends
        // no upload broadcast.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        backend.video.failNextToken();
        pickVideo();
        TestSupport.await("network toast", () -> "请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(uploadBroadcast() == null);

        // the token is given but the upload fails: the file is gone by then
        new File(pickVideo()).delete();
        // The status must differ from 200. Using 200 as the getIntExtra default means a missing
        // status also fails the check.
        TestSupport.await("upload broadcast", () -> uploadBroadcast() != null);
        assertTrue(200 != uploadBroadcast().getIntExtra("status", 200));
        TestSupport.await("outcome", () -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
