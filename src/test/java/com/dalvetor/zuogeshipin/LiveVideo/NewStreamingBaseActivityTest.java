/*
 * Robolectric tests that drive NewStreamingBaseActivity end to end against TestSupport's local
 * backend and a loopback ServerSocket whose port goes into the rtmp URL the player opens. setUp
 * seeds the default preferences with user 31 in room live100 and marks the user logged in. Each
 * test calls open, which launches the activity and waits for the first room poll to fill the list.
 * Helpers read views and toasts, click through the main looper, and wait on the looper's clock
 * (await) or on real time (runFor). tearDown destroys the activity unless a test already did, then
 * closes the socket and stops the backend.
 */
package com.dalvetor.zuogeshipin.LiveVideo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.TestSupport;
import com.dalvetor.zuogeshipin.activitys.MainActivity;
import com.dalvetor.zuogeshipin.backend.Backend;
import com.dalvetor.zuogeshipin.friendCircleFragment.GiftMoneyDialog;
import com.dalvetor.zuogeshipin.friendCircleFragment.RobGiftMoneyDialog;
import com.dalvetor.zuogeshipin.homepage.LoginAndRegisterActivity;
import com.dalvetor.zuogeshipin.util.HttpUtil;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class NewStreamingBaseActivityTest {
    /**
     * Started per test; tests steer its live room through backend.live (anchor, queue, mute,
     * payment, online state) and read its poll count.
     */
    private Backend backend;
    /**
     * Only its local port is used, inside the rtmp URL; closing it mid-test makes later
     * connections to that port fail.
     */
    private ServerSocket stream;
    private ActivityController<NewStreamingBaseActivity> controller;
    private NewStreamingBaseActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        // Port 0 lets the system pick a free port, so parallel runs do not collide.
        stream = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("userId", "31").putString("room_mark", "live100").commit();
        // A static flag, so it outlives the test; tearDown sets it back to false.
        MainActivity.isLogin = true;
    }

    @After
    public void tearDown() throws Exception {
        // A test that destroys the activity itself leaves isDestroyed true, so the lifecycle is
        // driven down only once; controller stays null if no test opened the activity.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        MainActivity.isLogin = false;
        // ServerSocket.close has no effect when a test has already closed the socket.
        stream.close();
        backend.stop();
    }

    private void open(int privilege) {
        // The test that passes 1 expects the manager button to be shown.
        open(new Intent().putExtra("hase_privilege", privilege));
    }

    private void open(Intent extras) {
        // The base extras point the player at the local socket and give a parseable stream
        // description; putExtras copies the caller's extras afterwards, so a key it repeats, such
        // as stream_json_str, replaces the base value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewStreamingBaseActivity.class)
                .putExtra("rtmp_live", "rtmp://127.0.0.1:" + stream.getLocalPort() + "/live/live100")
                .putExtra("stream_json_str", "{\"id\":\"z1.live.live100\"}").putExtras(extras);
        controller = Robolectric.buildActivity(NewStreamingBaseActivity.class, intent).setup();
        activity = controller.get();
        // A non-null adapter is taken as the sign that the first room poll has answered, so every
        // test starts with the room's rows loaded.
        await("the first poll", () -> list().getAdapter() != null);
    }

    /** Waits while the main looper runs and its clock moves on. */
    private static void await(String what, BooleanSupplier condition) {
        // Each check first advances the main looper's clock by 100 ms and runs whatever came due,
        // so posted delays such as reconnect timers and animations progress while backend replies
        // are awaited.
        TestSupport.await(what, () -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.listView);
    }

    /**
     * getView with a null convertView builds a fresh row each time, so the joined name-and-content
     * strings reflect the adapter's current data.
     */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            View row = list().getAdapter().getView(i, null, list());
            rows.add(((TextView) row.findViewById(R.id.tv_item_name)).getText() + ""
                    + ((TextView) row.findViewById(R.id.tv_item_content)).getText());
        }
        return rows;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int shown(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void comment(String text) {
        ((EditText) activity.findViewById(R.id.live_com_tent)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // idle runs only the tasks due now without moving the looper's clock, so delayed work
        // still needs await or runFor.
        shadowOf(getMainLooper()).idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The most recent PopupWindow shown in the app, used for the close menu and the manager page.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void watchingPlaysShowsTheRoomPollsAndGrabsAPacket() {
        open(0);
        PLVideoTextureView video = (PLVideoTextureView) activity.findViewById(R.id.VideoView);
        assertTrue(video.getVideoPath().endsWith(":" + stream.getLocalPort() + "/live/live100"));
        assertTrue(video.isPlaying());
        assertEquals("主播小鱼", text(R.id.anchor_name));
        assertEquals("12", text(R.id.tv_praise));
        assertEquals("3", text(R.id.anchor_contnet));
        // Three rows come from the backend's first poll: a comment, a praise and a share, each
        // rendered as name plus text.
        assertEquals(List.of("阿青：主播好", "小豆：赞了主播", "阿青：分享了直播间"), rows());

        // The room's pending packet is offered as a dialog as soon as the room loads, so the
        // latest dialog is that packet.
        Dialog packet = ShadowDialog.getLatestDialog();
        assertTrue(packet instanceof RobGiftMoneyDialog);
        assertEquals("恭喜发财大吉大利", ((TextView) packet.findViewById(R.id.edit)).getText().toString());
        packet.findViewById(R.id.rob_gift).performClick();
        // The dialog closes once the grab answer has been handled; that answer's toast is checked
        // next.
        await("the grab", () -> !packet.isShowing());
        assertEquals("成功抢到0.50元，已存入你的钱包", toast());

        comment("hello");
        click(R.id.rl_live_comment);
        await("the comment's row", () -> rows().size() == 4);
        // The list is told at once, however far it is scrolled.
        assertEquals(4, list().getCount());
        assertEquals("路人甲：hello", rows().get(3));
    }

    @Test
    public void grabbingAPacketTwiceToastsTheBackendsMsg() {
        open(0);
        Dialog packet = ShadowDialog.getLatestDialog();
        packet.findViewById(R.id.rob_gift).performClick();
        await("the grab", () -> !packet.isShowing());
        // The first dialog has closed, so a second one is built directly with id 9001 and the same
        // blessing; the backend's refusal msg becomes the toast.
        RobGiftMoneyDialog again = new RobGiftMoneyDialog(activity, "9001", "恭喜发财大吉大利", "100");
        again.show();
        again.findViewById(R.id.rob_gift).performClick();
        await("the second grab", () -> !again.isShowing());
        assertEquals("您已经抢过这个红包了", toast());
    }

    @Test
    public void commentPraiseAndShare() {
        open(new Intent().putExtra("share_pic", backend.picture("live_share.png", 300, 400, 0x884422))
                .putExtra("share_url", "http://s.example/live100").putExtra("share_doc", "来看直播 ")
                .putExtra("qrcode_size", "100").putExtra("qrcode_x", "20").putExtra("qrcode_y", "30"));
        // While logged out, tapping the comment field opens the login screen in login mode instead
        // of taking input.
        MainActivity.isLogin = false;
        click(R.id.live_com_tent);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("login", login.getStringExtra("login_register"));
        MainActivity.isLogin = true;

        click(R.id.rl_live_comment);
        assertEquals("评论内容不能为空!", toast());
        comment("主播加油");
        click(R.id.rl_live_comment);
        await("the comment", () -> rows().contains("路人甲：主播加油"));
        // After a successful post the input field is cleared.
        assertEquals("", text(R.id.live_com_tent));

        // performClick without idling: the heart view is added at once, the count then goes from
        // 12 to 13 from the backend, and the heart is removed when its animation ends.
        activity.findViewById(R.id.rl_live_praise).performClick();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.periscope)).getChildCount());
        await("the praise counted", () -> text(R.id.tv_praise).equals("13"));
        await("the heart gone", () -> ((ViewGroup) activity.findViewById(R.id.periscope)).getChildCount() == 0);

        // With share_pic, share_url and share_doc set, sharing starts a chooser and the share
        // count goes to 4.
        click(R.id.rl_share_live);
        await("the chooser", () -> shadowOf(activity).peekNextStartedActivity() != null);
        await("the share counted", () -> text(R.id.tv_share).equals("4"));

        backend.live.setMute("31", true);
        comment("还能说吗");
        // The click is retried inside the wait until the mute toast shows; the final assertion
        // checks that none of the tries posted the comment.
        await("muted", () -> {
            click(R.id.rl_live_comment);
            return "您已被禁言。".equals(toast());
        });
        assertFalse(rows().contains("路人甲：还能说吗"));
    }

    @Test
    public void sharingWithoutAPictureToastsAndHidesTheLoading() {
        // Without share_pic the share stops at a toast, the loading view is gone again and no
        // chooser is started.
        open(0);
        click(R.id.rl_share_live);
        await("the share", () -> "分享配图为空！".equals(toast()));
        assertEquals(View.GONE, shown(R.id.live_loading));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void redPacketIsCancelledUnpaidAndJoinsTheRoomPaid() {
        // The user's room_mark (live99) differs from on_stage_room_mark (live100); live_rtmp and
        // live_info are added beside the default rtmp_live and stream_json_str.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("room_mark", "live99").putString("on_stage_room_mark", "live100").commit();
        open(new Intent().putExtra("isCreateLive", false)
                .putExtra("live_rtmp", "rtmp://127.0.0.1:" + stream.getLocalPort() + "/live/live100")
                .putExtra("live_info", "{\"id\":\"z1.live.live100\"}"));
        click(R.id.rl_live_red);
        GiftMoneyDialog dialog = (GiftMoneyDialog) ShadowDialog.getLatestDialog();
        // Paying with no amount entered stops at a toast.
        dialog.findViewById(R.id.btn_red_pay).performClick();
        assertEquals("请输入红包金额", toast());
        ((EditText) dialog.findViewById(R.id.et_red_money)).setText("2");
        ((EditText) dialog.findViewById(R.id.et_red_num)).setText("2");
        ((EditText) dialog.findViewById(R.id.et_red_content)).setText("新年快乐");
        // With the backend unpaid, payment ends in the cancelled toast and the dialog stays open
        // for another try.
        dialog.findViewById(R.id.btn_red_pay).performClick();
        await("unpaid", () -> "已取消".equals(toast()));
        assertTrue(dialog.isShowing());

        backend.live.setPaid(true);
        // Once paid, the dialog closes and the packet is expected in the room as a grab dialog
        // with the entered blessing, with tv_red showing 2.
        dialog.findViewById(R.id.btn_red_pay).performClick();
        await("paid", () -> "支付成功".equals(toast()));
        assertFalse(dialog.isShowing());
        await("the packet in the room", () -> ShadowDialog.getLatestDialog() instanceof RobGiftMoneyDialog
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edit)).getText().toString().equals("新年快乐")
                && "2".equals(text(R.id.tv_red)));
    }

    @Test
    public void stageQueueThenAnchorThenBackToWatching() {
        open(0);
        // Users 8 and 9 are queued; the stage tap only reports the queue in a toast.
        backend.live.setQueue("8", "9");
        click(R.id.linear_stage);
        await("the queue", () -> "还有3位主播正在排队，预计等待9分钟".equals(toast()));

        // Polling picks up user 31 as anchor and switches the activity from player to streamer:
        // camera views shown, stage button hidden, streaming manager prepared and the player
        // stopped.
        backend.live.setAnchor("31");
        awaitAnchor();
        assertEquals(View.VISIBLE, shown(R.id.rl_aspect_layout));
        assertEquals(View.VISIBLE, shown(R.id.toggleCamera));
        assertEquals(View.GONE, shown(R.id.linear_stage));
        assertTrue(activity.mMediaStreamingManager.isPrepared());
        PLVideoTextureView video = (PLVideoTextureView) activity.findViewById(R.id.VideoView);
        assertFalse(video.isPlaying());

        // Torch and camera switch are checked on the streaming manager itself as well as on the
        // views.
        click(R.id.changeTorch);
        await("torch", () -> activity.mMediaStreamingManager.isTorchOn()
                && shown(R.id.open_changeTorch) == View.VISIBLE);
        click(R.id.toggleCamera);
        await("camera switched", () -> activity.mMediaStreamingManager.getCameraSwitches() == 1);

        // Choosing tv_own from the close menu ends the stream and returns to playing; the
        // backend's anchor passes to user 8, the first one queued.
        click(R.id.onlive_Close);
        popup().getContentView().findViewById(R.id.tv_own).performClick();
        await("watching again", () -> video.isPlaying()
                && shown(R.id.linear_stage) == View.VISIBLE);
        assertEquals(View.GONE, shown(R.id.rl_aspect_layout));
        assertFalse(activity.mMediaStreamingManager.isStreaming());
        assertEquals("8", backend.live.anchor());
    }

    @Test
    public void anEmptyStageSwitchesToAnchorAtOnceUnlessTheStreamIsUnreadable() {
        backend.live.setAnchor("");
        // A stream description that fails to parse keeps the user watching.
        open(new Intent().putExtra("stream_json_str", "{"));
        PLVideoTextureView video = (PLVideoTextureView) activity.findViewById(R.id.VideoView);
        // The start count is read before the stage tap, so a restart of the player can be told
        // apart from its first start.
        int starts = video.getStarts();
        click(R.id.linear_stage);
        await("watching again", () -> video.getStarts() > starts);
        assertEquals(View.VISIBLE, shown(R.id.linear_stage));
        // Destroyed here so tearDown skips this instance; the open below replaces controller and
        // activity.
        controller.pause().stop().destroy();

        backend.live.setAnchor("");
        open(0);
        // With an empty stage and a readable stream description, the tap switches to anchor
        // without queueing.
        click(R.id.linear_stage);
        awaitAnchor();
        assertEquals("31", backend.live.anchor());
        assertEquals(View.VISIBLE, shown(R.id.rl_torch));
        // Pausing stops streaming, and resuming must start it again.
        controller.pause();
        assertFalse(activity.mMediaStreamingManager.isStreaming());
        controller.resume();
        awaitAnchor();
    }

    @Test
    public void leavingByTheExitButtonOrTheBackKey() throws Exception {
        open(0);
        click(R.id.onlive_Close);
        // tv_exit removes the user from the backend's room and finishes the activity.
        popup().getContentView().findViewById(R.id.tv_exit).performClick();
        await("left", () -> !backend.live.inRoom("31"));
        assertTrue(activity.isFinishing());
        // A reconnect still pending at destroy never runs.
        PLVideoTextureView video = (PLVideoTextureView) activity.findViewById(R.id.VideoView);
        // Fired after leaving and just before destroy; starts is read now and compared again at
        // the end, after three seconds of real time.
        ReflectionHelpers.<PLMediaPlayer.OnErrorListener>getField(video, "errorListener").onError(null, -2002);
        int starts = video.getStarts();
        controller.pause().stop().destroy();

        // A different user id, so the second leave is checked for user 21 apart from the first.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("userId", "21").commit();
        open(0);
        // onKeyDown is called directly with a back key press rather than dispatched through the
        // window.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await("left", () -> !backend.live.inRoom("21"));
        assertTrue(activity.isFinishing());
        // Two equal real-time windows: the poll count read between them must not change, showing
        // that polling stopped with the activity.
        runFor(1500);
        int polls = backend.live.polls();
        runFor(1500);
        assertEquals(polls, backend.live.polls());
        // The old player's start count still matches, so the reconnect raised before destroy did
        // not run.
        assertEquals(starts, video.getStarts());
    }

    @Test
    public void playerErrorsReconnectOnlineWaitOfflineAndTheManagerPageOpens() throws Exception {
        // A first load answered 404 still leaves the room polling.
        System.setProperty(HttpUtil.BACKEND, backend.base() + "/down");
        open(1);
        // Reset right after open so every later poll reaches the working backend.
        System.setProperty(HttpUtil.BACKEND, backend.base());
        await("the rows", () -> rows().size() == 3);
        PLVideoTextureView video = (PLVideoTextureView) activity.findViewById(R.id.VideoView);
        // Reflection reaches the listener the activity registered on the player, so errors can be
        // raised without a real playback failure.
        PLMediaPlayer.OnErrorListener errorListener = ReflectionHelpers.getField(video, "errorListener");
        int startsBefore = video.getStarts();
        errorListener.onError(null, -2002);
        // Error -2002 leads to exactly one restart.
        await("a reconnect", () -> video.getStarts() == startsBefore + 1);
        errorListener.onError(null, -3);
        // After -3 the count stays at one restart through a second of real time.
        runFor(1000);
        assertEquals(startsBefore + 1, video.getStarts());

        stream.close();
        errorListener.onError(null, -2002);
        // With the socket closed each reconnect fails, and the restarts keep coming until at least
        // five starts are counted.
        await("reconnecting", () -> video.getStarts() >= 5);

        backend.live.setOnline(false);
        int polls = backend.live.polls();
        // After two more polls report offline, 800 ms let restarts already in flight settle; no
        // new start in the next 1200 ms shows reconnecting has stopped, and linear_iv_live is
        // shown.
        await("an offline poll", () -> backend.live.polls() >= polls + 2);
        runFor(800);
        int starts = video.getStarts();
        runFor(1200);
        assertEquals(starts, video.getStarts());
        assertEquals(View.VISIBLE, shown(R.id.linear_iv_live));

        backend.live.setOnline(true);
        // Back online, a later poll restarts playback.
        await("playing again", () -> video.getStarts() > starts);

        // Privilege 1 shows the manager button; its page loads in a WebView popup for room
        // live100.
        assertEquals(View.VISIBLE, shown(R.id.btn_manager));
        click(R.id.btn_manager);
        WebView page = (WebView) popup().getContentView();
        assertTrue(popup().isShowing());
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/interact/manage/list/?vl=1&roomId=live100"));
    }

    @Test
    public void closingTheKeyboardDropsTheCommentFocus() {
        open(0);
        click(R.id.live_com_tent);
        EditText comment = (EditText) activity.findViewById(R.id.live_com_tent);
        assertTrue(comment.isFocusable());
        View root = activity.findViewById(R.id.live_video_layout);
        // A shorter root layout leaves the field focusable; a taller one, as when the keyboard
        // closes, makes it unfocusable.
        root.layout(0, 0, root.getWidth(), root.getHeight() / 2);
        assertTrue(comment.isFocusable());
        root.layout(0, 0, root.getWidth(), root.getHeight() * 2);
        assertFalse(comment.isFocusable());
    }

    private void awaitAnchor() {
        // The null check covers the time before the streaming manager exists.
        await("anchor", () -> activity.mMediaStreamingManager != null && activity.mMediaStreamingManager.isStreaming());
    }

    /** Lets real time pass while the main looper runs. */
    private static void runFor(long millis) throws InterruptedException {
        // Each round sleeps 50 ms of real time and advances the main looper by 100 ms, so work on
        // other threads gets real time while looper delays run about twice as fast.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
