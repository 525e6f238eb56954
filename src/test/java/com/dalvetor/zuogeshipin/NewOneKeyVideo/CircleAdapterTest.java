/*
 * Robolectric tests of the feed list in CircleFriendsActivity, fed by TestSupport's local backend.
 * setUp signs in user 1000 with a portrait URL and red_send 1, gives every ShadowMediaPlayer
 * source a 1000 ms clip with no preparation delay, launches the activity and waits for the list
 * adapter. Rows are built fresh through the adapter's getView and checked by view id; taps go
 * through performClick, and started activities, toasts, dialogs and popup windows are read from
 * Robolectric's shadows. Tests change preferences (red_send, red_admin) or the login flag between
 * taps to reach other branches.
 */
package com.dalvetor.zuogeshipin.NewOneKeyVideo;

import static org.junit.Assert.*;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.*;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.TestSupport;
import com.dalvetor.zuogeshipin.activitys.MainActivity;
import com.dalvetor.zuogeshipin.backend.Backend;
import com.dalvetor.zuogeshipin.bean.CommBean;
import com.dalvetor.zuogeshipin.community.*;
import com.dalvetor.zuogeshipin.helpDialog.ShowGridViewDialog;
import com.dalvetor.zuogeshipin.homepage.LoginAndRegisterActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class CircleAdapterTest {
    private Backend backend;
    private SharedPreferences sp;
    private CircleFriendsActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // red_send 1 lets grabbing and commenting go ahead; tests set 0 or 2 to reach the refusal
        // toasts.
        sp.edit().putString("userId", "1000").putString("userName", "我")
                .putString("portrait", backend.url("/files/me.png")).putInt("red_send", 1).commit();
        MainActivity.isLogin = true;
        // MediaInfo(1000, 0) is a one-second clip that prepares with no delay, so voice taps play
        // at once unless a test swaps the provider.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity = Robolectric.setupActivity(CircleFriendsActivity.class);
        list = (ListView) activity.findViewById(R.id.circle_list);
        TestSupport.await("the feed", () -> list.getAdapter() != null);
    }

    @After
    public void tearDown() {
        MainActivity.isLogin = false;
        backend.stop();
    }

    /**
     * Each call builds a new view; views built earlier keep their own state, so tests fetch a row
     * again to see data changes.
     */
    private View row(int position) { return list.getAdapter().getView(position, null, list); }
    private CommBean bean(int position) { return (CommBean) list.getAdapter().getItem(position); }
    private static String text(View view, int id) { return ((TextView) view.findViewById(id)).getText().toString(); }
    /**
     * Returns the clicked view so its visibility can be checked right after the tap.
     */
    private static View click(View view, int id) {
        view.findViewById(id).performClick();
        return view.findViewById(id);
    }

    private static int shown(View view, int id) { return view.findViewById(id).getVisibility(); }
    /**
     * Opens the row's action popup, then taps one action inside the latest popup window.
     */
    private void popup(int position, int action) {
        click(row(position), R.id.comm_imageButton);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), action);
    }

    private Intent next(Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String toast() { return ShadowToast.getTextOfLatestToast(); }
    private static void awaitToast(String text) { TestSupport.await(text, () -> text.equals(toast())); }
    /**
     * A row counts as playing when the voice animation shows and the play icon is hidden.
     */
    private static boolean playing(View row) { return shown(row, R.id.animation_voice) == VISIBLE && shown(row, R.id.voice_play) == GONE; }
    /**
     * The width of the bitmap an ImageView holds, used to tell the half-size copies from a full
     * picture.
     */
    private static int width(View picture) { return ((BitmapDrawable) ((ImageView) picture).getDrawable()).getBitmap().getWidth(); }

    @Test
    public void rowsOfTheFourTypes() {
        View r0 = row(0);
        assertEquals("小明", text(r0, R.id.content));
        Spanned body = (Spanned) ((TextView) r0.findViewById(R.id.name)).getText();
        // The body text in R.id.name carries exactly one link span.
        assertEquals(1, body.getSpans(0, body.length(), URLSpan.class).length);
        assertEquals(VISIBLE, shown(r0, R.id.im_vip));
        assertEquals(GONE, shown(r0, R.id.wool_glass));
        // several pictures load the small copies (half size), a single one its own picture
        ViewGroup pictures = (ViewGroup) ((ViewGroup) r0.findViewById(R.id.multiImagView)).getChildAt(0);
        View one = ((ViewGroup) ((ViewGroup) row(1).findViewById(R.id.multiImagView)).getChildAt(0)).getChildAt(0);
        // Pictures load asynchronously, so widths are awaited: 40 for a small copy in the grid, 80
        // for the single picture.
        TestSupport.await("pictures", () -> width(pictures.getChildAt(2)) == 40 && width(one) == 80);
        pictures.getChildAt(1).performClick();
        Intent pager = next(ImagePagerActivity.class);
        assertEquals(bean(0).getImage_picture(), pager.getStringArrayListExtra("imgurls"));
        // Tapping the second picture opens the pager on the post's whole picture list at index 1.
        assertEquals(1, pager.getIntExtra("position", -1));
        assertEquals(GONE, shown(row(1), R.id.im_vip));
        assertEquals(VISIBLE, shown(row(1), R.id.wool_glass));
        assertEquals("2s", text(row(2), R.id.desc_time));
        assertEquals("0s", text(row(3), R.id.desc_time));
        click(row(4), R.id.rl_play_video);
        assertEquals(backend.url("/files/video1.mp4"), next(PlayVideoActivity.class).getStringExtra("url"));
        assertEquals("3个红包等你来抢，恭喜发财大吉大利。", text(row(5), R.id.tv_red_desc));
        // loadTime reads the clock through Calendar.getInstance(): the feed's times are seen on 2026-12-16 10:30
        try (MockedStatic<Calendar> clock = mockStatic(Calendar.class, CALLS_REAL_METHODS)) {
            // CALLS_REAL_METHODS keeps the other Calendar statics real; each getInstance call gets
            // a new fixed calendar, and the mock ends with the try block, so later code sees the
            // real clock.
            clock.when(Calendar::getInstance).thenAnswer(call -> new GregorianCalendar(2026, Calendar.DECEMBER, 16, 10, 30));
            // One label per row, from 0 to 6.
            String[] labels = {"刚刚", "5分钟前", "1小时前", "60天前", "一天前", "3天前", "2年前"};
            for (int i = 0; i < labels.length; i++) {
                assertEquals(labels[i], text(row(i), R.id.pub_time));
            }
        }
    }

    @Test
    public void voicePlaysPausesSwitchesAndResets() {
        // The IOException is bound to row 3's material as a data source, so only that clip fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(bean(3).getMaterial()), new IOException());
        assertFalse(playing(click(row(3), R.id.rl_play_voice))); // a clip that fails to load; the next tap plays
        // resetStaticState drops the exception and the media provider; idling runs whatever the
        // failed tap posted.
        ShadowMediaPlayer.resetStaticState();
        ShadowLooper.idleMainLooper();
        // MediaInfo(1000, 3000) sets a 3000 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 3000)); // a slow remote clip
        // Uptime is read before the slow tap so the next check can show no clock time passed
        // during it.
        long now = SystemClock.uptimeMillis();
        View r2 = row(2), r3 = row(3);
        assertTrue(playing(click(r3, R.id.rl_play_voice)));
        assertEquals(now, SystemClock.uptimeMillis()); // the tap did not wait for it
        // From here the adapter's player fails an assertion on any call made in the wrong state,
        // so the switch and pause steps must keep to MediaPlayer's state machine.
        shadowOf((MediaPlayer) ReflectionHelpers.getField(list.getAdapter(), "mPlayer")).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Tapping another row stops the first: row 3 loses its animation and shows the play icon
        // again, while row 2 plays.
        assertTrue(playing(click(r2, R.id.rl_play_voice)));
        assertFalse(playing(r3));
        assertEquals(VISIBLE, shown(r3, R.id.voice_play));
        // A second tap on the playing row pauses it, and a third plays it again.
        assertFalse(playing(click(r2, R.id.rl_play_voice)));
        assertTrue(playing(click(r2, R.id.rl_play_voice)));
        View anim = r2.findViewById(R.id.animation_voice), play = r2.findViewById(R.id.voice_play);
        TestSupport.await("the clip's end", () -> anim.getVisibility() == GONE); // desc "02": two ticks
        // When the clip ends, the row returns to its idle look.
        assertEquals(VISIBLE, play.getVisibility());
    }

    @Test
    public void redPacketGrab() {
        // Grabbing needs login first; red_send 2 then gets the new-user toast, and 1 opens the
        // grab dialog.
        MainActivity.isLogin = false;
        click(row(5), R.id.rl_get_red);
        next(LoginAndRegisterActivity.class);
        MainActivity.isLogin = true;
        sp.edit().putInt("red_send", 2).commit();
        click(row(5), R.id.rl_get_red);
        assertEquals("亲，新用户请先发红包，以后就都能抢红包了哦~", toast());
        sp.edit().putInt("red_send", 1).commit();
        click(row(5), R.id.rl_get_red);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The blessing is split over two fields: its first five characters in edit, the rest in
        // edit2.
        assertEquals("恭喜发财大", text(dialog.getWindow().getDecorView(), R.id.edit));
        assertEquals("吉大利", text(dialog.getWindow().getDecorView(), R.id.edit2));
        click(dialog.getWindow().getDecorView(), R.id.rob_gift);
        awaitToast("成功抢到3.75元，已存入你的钱包"); // 7.50 left for two packets
        // The dialog closes on a delay after the toast, so 200 ms of looper time are run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(dialog.isShowing());
        // The row's red_record lists the user's own grab first, with amounts to two decimals.
        assertEquals("我抢到了￥3.75元；甲抢到了￥2.50元.", text(row(5), R.id.red_record));
    }

    @Test
    public void aRefusedGrabToastsItsMsgAndCloses() {
        // Row 6's grab is refused and its msg is toasted; the dialog closes the same way as after
        // a grab.
        click(row(6), R.id.rl_get_red);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView(), R.id.rob_gift);
        awaitToast("手慢了，红包已被抢完");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void redAndTaskLogs() {
        Spanned tasks = (Spanned) ((TextView) row(0).findViewById(R.id.task_record)).getText();
        assertEquals("小明完成任务得到￥1.50元；小红完成任务得到￥12.00元.", tasks.toString());
        // Two spans, one per amount; the second covers ￥12.00 exactly and uses the task_logs
        // colour.
        ForegroundColorSpan[] spans = tasks.getSpans(0, tasks.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals("￥12.00", tasks.subSequence(tasks.getSpanStart(spans[1]), tasks.getSpanEnd(spans[1])).toString());
        assertEquals(activity.getResources().getColor(R.color.task_logs), spans[1].getForegroundColor());
        assertEquals(GONE, shown(row(0), R.id.ll_red_logs));
    }

    @Test
    public void popupActions() {
        popup(2, R.id.digBtn);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.digBtn);
        // The like is checked on the bean's praise list; the liker grid is then expected to hold
        // two entries.
        TestSupport.await("the like", () -> bean(2).getUidPraise().contains(1000));
        assertEquals(2, ((GridView) row(2).findViewById(R.id.myGrid)).getAdapter().getCount());
        // Liking again from the popup removes user 1000.
        popup(2, R.id.digBtn);
        TestSupport.await("the unlike", () -> !bean(2).getUidPraise().contains(1000));

        popup(2, R.id.commentBtn);
        View bar = activity.findViewById(R.id.main_rl);
        assertEquals(VISIBLE, bar.getVisibility());
        ((EditText) activity.findViewById(R.id.editText)).setText("不错");
        click(bar, R.id.btn_send);
        // Sending hides the comment bar once the post is done, and the new line shows the user
        // name from preferences before the text.
        TestSupport.await("the comment", () -> bar.getVisibility() == GONE);
        assertEquals("我: 不错", ((TextView) ((ViewGroup) row(2).findViewById(R.id.comment_show)).getChildAt(0)).getText().toString());

        // A URL the backend has no file for is appended to row 0's pictures before saving; the
        // success toast and p3.png are still expected.
        bean(0).getImage_picture().add(backend.url("/files/none.png"));
        popup(0, R.id.saveBtn);
        awaitToast("已保存到本地");
        // Saving also copies the post text to the clipboard, and p3.png is written under
        // DCIM/Camera.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(bean(0).getContent(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        assertTrue(new File(camera, "p3.png").length() > 0);
        // On row 2 the save writes the voice clip there instead, awaited because the download is
        // asynchronous.
        popup(2, R.id.saveBtn);
        TestSupport.await("the voice file", () -> new File(camera, "voice1.amr").exists());

        popup(0, R.id.reportBtn);
        awaitToast("举报成功，我们会尽快处理");
    }

    @Test
    public void popupActionsNeedSignInAndTheirConditions() {
        MainActivity.isLogin = false;
        // While logged out, each of the four actions opens login instead.
        for (int action : new int[]{R.id.digBtn, R.id.commentBtn, R.id.saveBtn, R.id.reportBtn}) {
            popup(0, action);
            next(LoginAndRegisterActivity.class);
        }
        MainActivity.isLogin = true;
        // red_send 0 blocks commenting with a toast and leaves the comment bar hidden.
        sp.edit().putInt("red_send", 0).commit();
        popup(0, R.id.commentBtn);
        assertEquals("亲，只要发过一次红包就可以随时评论了", toast());
        assertEquals(GONE, activity.findViewById(R.id.main_rl).getVisibility());
        // Row 5 has no picture to save, so a toast is shown and no dialog opens.
        popup(5, R.id.saveBtn);
        assertEquals("该图片不存在！", toast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void commentsFoldBehindMore() {
        View r0 = row(0);
        // Five of the seven comments are shown; the link below counts all seven.
        assertEquals(5, ((ViewGroup) r0.findViewById(R.id.comment_show)).getChildCount());
        assertEquals("查看全部7条评论", text(r0, R.id.tv_show));
        assertEquals(GONE, shown(r0, R.id.ll_show));
        // The more link hides itself and reveals ll_show with the folded comments.
        View more = click(r0, R.id.tv_more_content);
        assertEquals(GONE, more.getVisibility());
        assertEquals("庚: 哇", ((TextView) ((ViewGroup) r0.findViewById(R.id.ll_show)).getChildAt(1)).getText().toString());
        assertEquals(VISIBLE, shown(r0, R.id.ll_show));
        assertEquals(GONE, shown(row(4), R.id.show_ll_comments));
    }

    @Test
    public void deleteOwnPostOrAnyAsAdmin() {
        // Delete shows only on row 2 until red_admin 1 makes it show on row 0 too.
        assertEquals(GONE, shown(row(0), R.id.delete_own));
        assertEquals(VISIBLE, click(row(2), R.id.delete_own).getVisibility());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming deletes the post and the list drops to six rows; the post with id 4 moves
        // into position 2, and its R.id.name view is hidden.
        TestSupport.await("the delete", () -> list.getAdapter().getCount() == 6);
        assertEquals("4", bean(2).getMsg_id());
        assertEquals(GONE, shown(row(2), R.id.name));
        sp.edit().putInt("red_admin", 1).commit();
        assertEquals(VISIBLE, shown(row(0), R.id.delete_own));
        click(row(2), R.id.delete_own);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The second delete, allowed by red_admin, leaves five rows, and the post now at position
        // 2 shows its name text.
        TestSupport.await("the second delete", () -> list.getAdapter().getCount() == 5);
        assertEquals(VISIBLE, shown(row(2), R.id.name));
        assertEquals("视频", text(row(2), R.id.name));
    }

    @Test
    public void likersAndPortraits() {
        View r0 = row(0);
        assertEquals("12人", text(r0, R.id.likes_num));
        // Tapping the likes area opens a ShowGridViewDialog.
        click(r0, R.id.ll_likes);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShowGridViewDialog);
        GridView grid = (GridView) r0.findViewById(R.id.myGrid);
        // Tapping liker 2, or the portrait, stores that user's uid under Myself_uid and opens
        // HomePageActivity.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertEquals("Myself", next(HomePageActivity.class).getStringExtra("TYPE"));
        assertEquals("2003", sp.getString("Myself_uid", ""));
        click(r0, R.id.portrait);
        next(HomePageActivity.class);
        assertEquals("1001", sp.getString("Myself_uid", ""));
        // Tapping wool_glass on row 1 only shows a toast.
        click(row(1), R.id.wool_glass);
        assertEquals("被踩太多模糊了~", toast());
        assertEquals(GONE, shown(row(2), R.id.ll_likes));
    }
}
