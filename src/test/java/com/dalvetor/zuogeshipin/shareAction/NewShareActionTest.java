/*
 * Runs NewShareAction against AdsListActivity with native graphics, so the posters it draws can be
 * decoded and checked pixel by pixel. Each poster job starts on a new thread through inThread. The
 * test then waits with TestSupport.await for the job's visible end: a chooser intent, a
 * NewShareHelpDialog or a toast. Posters are read back from the file named in the share intent or
 * in the last media-scanner broadcast. QR codes are decoded with ZXing from a given square, and
 * colours are compared with a tolerance through near.
 */
package com.dalvetor.zuogeshipin.shareAction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.dalvetor.zuogeshipin.NewArticleAds.AdsListActivity;
import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.TestSupport;
import com.dalvetor.zuogeshipin.backend.Backend;
import com.dalvetor.zuogeshipin.helpDialog.NewShareHelpDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewShareActionTest {
    /**
     * Opaque form of the 0xff8800 fill used for the served picture p.png. It is compared with
     * near, never exactly.
     */
    private static final int ORANGE = 0xffff8800;
    private Backend backend;
    private AdsListActivity activity;
    private NewShareAction action;
    private String picture;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        // backend.picture returns the URL of a generated PNG of the given size and fill.
        picture = backend.picture("p.png", 300, 200, 0xff8800);
        activity = Robolectric.buildActivity(AdsListActivity.class).setup().get();
        action = new NewShareAction(activity, activity);
        // The watermark text is read from default preferences. The first test looks for its pixels
        // near the poster's bottom right.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("wm_text", "水印水印").commit();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void getPicWithBackNotVideoSharesThePosterThroughTheChooser() throws Exception {
        // The last three arguments are the QR size and its x and y: a 120-pixel code at 20,30,
        // which qr() reads back from exactly that square.
        inThread(() -> action.getPicWithBackNotVideo("看看 http://s.cn/a", picture, "http://s.cn/a", "120", "20", "30"));
        TestSupport.await("chooser", () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The poster is saved under DCIM/Camera and shared as EXTRA_STREAM inside the chooser
        // intent.
        assertTrue(uri.getPath().contains("/DCIM/Camera/"));
        Bitmap poster = decode(uri.getPath());
        assertEquals(300, poster.getWidth());
        assertEquals("http://s.cn/a", qr(poster, 20, 30, 120));
        assertNear(ORANGE, poster.getPixel(10, 10));
        // The orange fill has a blue value of 0, so any pixel with blue above 80 in the
        // bottom-right 100 by 30 strip must come from the watermark.
        assertTrue("watermark", anyPixel(poster, 200, 170, 300, 200, c -> Color.blue(c) > 80));
        // The action also sends a media-scanner broadcast for the saved file, hides the loading
        // view and copies the share text to the clipboard.
        assertTrue(scanned(uri));
        assertEquals(View.GONE, activity.findViewById(R.id.ads_loading).getVisibility());
        assertEquals("看看 http://s.cn/a", clipboard());
    }

    @Test
    public void getPicWithBackShowsTheHelpDialogWhoseButtonShares() throws Exception {
        // The text is empty, so the clipboard later holds the default prompt text instead.
        inThread(() -> action.getPicWithBack("", backend.picture("b.png", 420, 420, 0xff8800), "http://s.cn/b", "abc", "x", "7"));
        TestSupport.await("dialog", () -> ShadowDialog.getLatestDialog() instanceof NewShareHelpDialog);

        NewShareHelpDialog dialog = (NewShareHelpDialog) ShadowDialog.getLatestDialog();
        assertTrue(((ImageView) dialog.findViewById(R.id.share_help_image)).getDrawable() != null);
        // Tapping the dialog's button shares the poster: it starts the chooser, sets the clipboard
        // and closes the dialog.
        dialog.findViewById(R.id.share_help_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // size "abc" gives 400, the bad x puts the code at 0,0
        assertEquals("http://s.cn/b", qr(decode(uri.getPath()), 0, 0, 400));
        assertEquals("来说点什么吧", clipboard());
        assertTrue(!dialog.isShowing());

        // sharing cleared the picture: a second share only toasts
        action.shareAndroid();
        assertEquals("分享图片地址为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getPicWithBlurAndMinorLaysOutEachPosterType() throws Exception {
        String half = halfBlackHalfWhite();
        String title = "一个很长很长的标题，长到一行放不下，要换到第二行第三行去";
        // Each row is one poster type. Its numbers are positions on the 750 by 1334 poster where
        // the picture's black half, the QR square and the title band are expected.
        int[][] cases = {
                // type, picture x, y, qr x, y, size, title y, colour (0: not checked)
                {NewShareAction.ADVERTISEMENT, 108, 334, 267, 959, 216, 160, 0},
                {NewShareAction.SELFSUPPORT, 148, 418, 284, 1060, 232, 108, 0xfff5363c},
                {NewShareAction.DIARY, 103, 169, 248, 996, 246, 680, 0xff7c7c7c}};
        for (int[] c : cases) {
            // Reset so the await below matches this case's dialog, not the one from the previous
            // row.
            ShadowDialog.reset();
            // The link differs per type, so the decoded code proves which poster was saved.
            inThread(() -> action.getPicWithBlurAndMinor(c[0], half, "http://s.cn/" + c[0], title, "描述"));
            TestSupport.await("dialog " + c[0], () -> ShadowDialog.getLatestDialog() instanceof NewShareHelpDialog);

            Bitmap poster = decode(lastScan().getData().getPath());
            assertEquals(750, poster.getWidth());
            assertEquals(1334, poster.getHeight());
            // A point 10 pixels inside the picture's top-left corner falls in the black left half
            // of the source.
            assertNear(Color.BLACK, poster.getPixel(c[1] + 10, c[2] + 10));
            assertEquals("http://s.cn/" + c[0], qr(poster, c[3], c[4], c[5]));
            if (c[7] != 0)
                assertTrue("title", anyPixel(poster, 0, c[6], 750, c[6] + 60, p -> near(c[7], p)));
            if (c[0] == NewShareAction.ADVERTISEMENT) {
                // the backdrop under the card is the picture blurred: grey where black meets white
                int mid = poster.getPixel(375, 5);
                assertTrue(Integer.toHexString(mid), Color.red(mid) > 70 && Color.red(mid) < 190);
                // below the backdrop the card covers the poster: no black bars
                for (int[] p : new int[][]{{20, 1000}, {730, 1100}, {375, 1330}})
                    assertNear(0xfffff3e0, poster.getPixel(p[0], p[1]));
            }
            if (c[0] == NewShareAction.SELFSUPPORT) // its title keeps to one line
                assertTrue(!anyPixel(poster, 0, c[6] + 70, 750, 410, p -> near(c[7], p)));
        }
    }

    @Test
    public void getPicWithBlurSavesTheBlurredPosterWithItsCode() throws Exception {
        String half = halfBlackHalfWhite();
        // With getPicWithBlur the poster is 300 wide and the code 100 pixels square at the corner.
        inThread(() -> action.getPicWithBlur(half, "http://s.cn/c"));
        TestSupport.await("dialog", () -> ShadowDialog.getLatestDialog() instanceof NewShareHelpDialog);

        Bitmap poster = decode(lastScan().getData().getPath());
        assertEquals(300, poster.getWidth());
        assertEquals("http://s.cn/c", qr(poster, 0, 0, 100));
        // At x 150 the blurred backdrop mixes the black and white halves, so red falls between the
        // two extremes.
        int edge = poster.getPixel(150, 50);
        assertTrue(Integer.toHexString(edge), Color.red(edge) > 70 && Color.red(edge) < 190);
        // the picture itself, sharp at 0.8 of its size, at 100,100
        assertNear(Color.BLACK, poster.getPixel(210, 150));
        assertNear(Color.WHITE, poster.getPixel(230, 150));
        assertEquals(View.GONE, activity.findViewById(R.id.ads_loading).getVisibility());
    }

    @Test
    public void helpersSaveMakeCodesAndCountPlaces() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // savePicture writes into the Camera folder and announces the file through the media
        // scanner, which lastScan finds.
        inThread(() -> action.savePicture(bitmap));
        TestSupport.await("dialog", () -> ShadowDialog.getLatestDialog() instanceof NewShareHelpDialog);
        File saved = new File(lastScan().getData().getPath());
        assertEquals("Camera", saved.getParentFile().getName());
        assertEquals(40, decode(saved.getPath()).getWidth());

        // The size is parsed from a string: "150" gives 150, while "0" and a non-number both give
        // 400.
        assertEquals(150, action.returnQrBitmap("http://s.cn/d", "150").getWidth());
        assertEquals(400, action.returnQrBitmap("http://s.cn/d", "0").getWidth());
        assertEquals(400, action.returnQrBitmap("http://s.cn/d", "大").getHeight());

        // Each Chinese character counts two places and each Latin letter one: 1 + 1 + 2 + 2 = 6.
        assertEquals(6, NewShareAction.calculatePlaces("ab中文"));
        // Characters are kept while they fit the budget, so 6 places hold three Chinese
        // characters. Text within the budget comes back unchanged.
        assertEquals("中文字", action.ellipsisString("中文字符串", 6));
        assertEquals("短", action.ellipsisString("短", 4));
    }

    @Test
    public void emptyLinksAndMissingPicturesToast() throws Exception {
        // An empty link, or a null one for the minor posters, gives the invalid-link toast and
        // hides the loading view.
        inThread(() -> action.getPicWithBackNotVideo("t", picture, "", "100", "0", "0"));
        TestSupport.await("toast", () -> "链接失效，请咨询客服".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.ads_loading).getVisibility());

        ShadowToast.reset();
        inThread(() -> action.getPicWithBlurAndMinor(NewShareAction.DIARY, picture, null, "t", "d"));
        TestSupport.await("toast", () -> "链接失效，请咨询客服".equals(ShadowToast.getTextOfLatestToast()));

        // A picture URL the backend does not serve gives the timeout toast.
        inThread(() -> action.getPicWithBack("t", backend.url("/files/none.png"), "http://s.cn/e", "100", "0", "0"));
        TestSupport.await("toast", () -> "网络链接超时，请检查网络".equals(ShadowToast.getTextOfLatestToast()));

        // the blurred posters report a failed picture download the same way
        String none = backend.url("/files/none.png");
        ShadowToast.reset();
        // Loading is shown by hand first, so finding it GONE afterwards proves the failure path
        // hid it.
        activity.findViewById(R.id.ads_loading).setVisibility(View.VISIBLE);
        inThread(() -> action.getPicWithBlurAndMinor(NewShareAction.DIARY, none, "http://s.cn/e", "t", "d"));
        TestSupport.await("toast", () -> "网络链接超时，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.ads_loading).getVisibility());
        ShadowToast.reset();
        inThread(() -> action.getPicWithBlur(none, "http://s.cn/e"));
        TestSupport.await("toast", () -> "网络链接超时，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // No dialog appears anywhere in this test, including after the blurred poster fails.
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }

    /**
     * Builds a 300 by 200 PNG, black up to x 150 and white after, and serves it as half.png. The
     * sharp edge lets tests tell blurred drawing from sharp drawing.
     */
    private String halfBlackHalfWhite() {
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLACK);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        new Canvas(b).drawRect(150, 0, 300, 200, white);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return backend.file("half.png", out.toByteArray(), "image/png");
    }

    /**
     * Runs the job on a new plain thread and returns at once. Callers must wait for its effects
     * with TestSupport.await, which keeps the main looper running.
     */
    private static void inThread(Runnable job) {
        new Thread(job).start();
    }

    private static Bitmap decode(String path) throws Exception {
        byte[] bytes = Files.readAllBytes(new File(path).toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private String clipboard() {
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    /**
     * Takes the last media-scanner broadcast, not the first, so it names the most recently saved
     * poster. Returns null if none was sent.
     */
    private Intent lastScan() {
        Intent last = null;
        for (Intent i : shadowOf(activity).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())) last = i;
        }
        return last;
    }

    private boolean scanned(Uri uri) {
        return uri.equals(lastScan().getData());
    }

    /**
     * Copies the size-by-size square at x,y into an ARGB array with row stride size and decodes it
     * with QRCodeReader. Decoding throws if no code lies in that square, so a wrong position fails
     * the test.
     */
    private static String qr(Bitmap b, int x, int y, int size) throws Exception {
        int[] pixels = new int[size * size];
        b.getPixels(pixels, 0, size, x, y, size, size);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(size, size, pixels)))).getText();
    }

    interface ColorTest {
        boolean test(int color);
    }

    /**
     * Scans rows from top to bottom, with right and bottom exclusive, and stops at the first pixel
     * that passes.
     */
    private static boolean anyPixel(Bitmap b, int left, int top, int right, int bottom, ColorTest test) {
        for (int y = top; y < bottom; y++)
            for (int x = left; x < right; x++)
                if (test.test(b.getPixel(x, y))) return true;
        return false;
    }

    /**
     * Adds the absolute red, green and blue differences and requires under 40, ignoring alpha. For
     * example, 0xff8800 against 0xfa8a05 differs by 5 + 2 + 5 = 12 and passes.
     */
    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    private static void assertNear(int expected, int actual) {
        assertTrue(Integer.toHexString(actual) + " is not near " + Integer.toHexString(expected), near(expected, actual));
    }
}
