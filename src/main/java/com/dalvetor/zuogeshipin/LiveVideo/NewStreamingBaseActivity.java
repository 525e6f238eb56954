/*
 * Runs a live room screen where the user watches a stream through a player and can be switched to
 * pushing their own camera and microphone through a streaming manager, and back again. onCreate
 * reads room details from the intent and preferences, binds views, starts playback and makes a
 * first message request. That request's onFinish builds the list adapter and starts a thread that
 * posts LIVE_LOOP to mHandler every second, which polls again. Each reply refreshes counts,
 * appends chat rows, opens red-packet dialogs and can promote or demote the user. isAnchor decides
 * whether lifecycle calls drive the player or the manager.
 */
package com.dalvetor.zuogeshipin.LiveVideo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvetor.zuogeshipin.LiveVideo.animotion.PeriscopeLayout;
import com.dalvetor.zuogeshipin.LiveVideo.gles.FBO;
import com.dalvetor.zuogeshipin.LiveVideo.ui.RotateLayout;
import com.dalvetor.zuogeshipin.LiveVideoPlayer.utils.Utils;
import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.activitys.Common;
import com.dalvetor.zuogeshipin.activitys.MainActivity;
import com.dalvetor.zuogeshipin.bean.LiveBean;
import com.dalvetor.zuogeshipin.community.utils.CommonUtils;
import com.dalvetor.zuogeshipin.community.widgets.HelpPopWindow;
import com.dalvetor.zuogeshipin.friendCircleFragment.GiftMoneyDialog;
import com.dalvetor.zuogeshipin.friendCircleFragment.RobGiftMoneyDialog;
import com.dalvetor.zuogeshipin.homepage.LoginAndRegisterActivity;
import com.dalvetor.zuogeshipin.homepage.LoginAndRegisterLayout;
import com.dalvetor.zuogeshipin.shareAction.NewShareAction;
import com.dalvetor.zuogeshipin.util.HttpUtil;
import com.dalvetor.zuogeshipin.util.LiveUtil;
import com.dalvetor.zuogeshipin.util.showImage;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.http.DnspodFree;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.AudioSourceCallback;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.qiniu.pili.droid.streaming.av.common.PLFourCC;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity serves both roles. The streaming callbacks it implements (state, surface, preview,
 * audio, session, status) are registered on the manager in changeIntoAnchor. The click, zoom/tap
 * and keyboard listeners are attached during onCreate and changeIntoAnchor.
 */
public class NewStreamingBaseActivity extends Activity implements StreamStatusCallback, StreamingPreviewCallback,
        SurfaceTextureCallback, AudioSourceCallback, CameraPreviewFrameView.Listener, StreamingSessionListener,
        StreamingStateChangedListener, View.OnClickListener, LoginAndRegisterLayout.KeyBordStateListener {
    private static final String TAG = "StreamingBaseActivity";
    /**
     * These are `what` values for mHandler. The same handler also receives LIVE_LOOP, LIVE_SHOW,
     * LIVE_HIDE, BEGINANIMATION and the literal 110 and 111 posted by the torch buttons, so a new
     * code must not reuse any of them.
     */
    protected static final int MSG_START_STREAMING = 0;
    protected static final int MSG_STOP_STREAMING = 1;
    private static final int MSG_SET_ZOOM = 2;
    private static final int MSG_MUTE = 3;
    private static final int MSG_FB = 4;
    private RelativeLayout rl_content;
    private RotateLayout mRotateLayout;
    private RelativeLayout rl_aspect_layout;
    private RelativeLayout rl_torch;
    private ImageView toggleCamera;
    private LinearLayout linear_iv_live;
    private RelativeLayout live_loading;
    private LinearLayout linear_stage;
    private ImageView changeTorch;
    private ImageView open_changeTorch;
    private ImageView on_stage;
    /**
     * This shares the value 1 with MSG_STOP_STREAMING. There is no clash because it is only ever
     * sent to mReconnectHandler, never to mHandler.
     */
    private static final int MESSAGE_ID_RECONNECTING = 1;
    /**
     * Set by mOnErrorListener for the listed error codes and cleared for any other code. A poll
     * reply only restarts playback after an outage while this is false.
     */
    private boolean isNeedReconnect = false;

    private static final int LIVE_SHOW = 1101;
    private static final int LIVE_HIDE = 1102;
    private static final int BEGINANIMATION = 11;
    private PeriscopeLayout periscopeLayout;
    private static final int CREATE_CODE = 1100;
    private TextView tv_praise;
    private TextView tv_red;
    private TextView tv_share;
    private LinearLayout linear_num;
    private RelativeLayout rl_live_comment;
    private RelativeLayout rl_live_praise;
    private RelativeLayout rl_live_red;
    private RelativeLayout rl_share_live;
    private ImageView anchor_head;
    private TextView anchor_name;
    private String user_name;
    private String portrait;
    private String rtmp;
    private Button btn_manager;
    private TextView anchor_content;
    private PLVideoTextureView mVideoView;
    private ListView listView;
    private ScrollView scroll_live;
    private LoginAndRegisterLayout live_video_layout;
    private EditText live_com_tent;
    /**
     * Pinch updates that arrive while a zoom message is still queued are folded into that message.
     * The camera is therefore zoomed at most about once per 33 ms, and with the newest
     * mCurrentZoom.
     */
    private static final int ZOOM_MINIMUM_WAIT_MILLIS = 33; // 33ms, 30fps
    protected JSONObject mJSONObject;
    protected MediaStreamingManager mMediaStreamingManager;
    protected CameraStreamingSetting mCameraStreamingSetting;
    protected MicrophoneStreamingSetting mMicrophoneStreamingSetting;
    protected StreamingProfile mProfile;
    /**
     * Tracks whether pushing is believed to be running. MSG_STOP_STREAMING does nothing while it
     * is false, and backToAudience resets it.
     */
    protected boolean mShutterButtonPressed = false;
    private ImageButton livevideo_close_btn;
    private TextView tv_cancel;
    private TextView tv_exit;
    private TextView tv_own;
    private ImageView iv_vip;

    private boolean mIsTorchOn = false;
    private boolean mIsNeedMute = false;
    private boolean mIsNeedFB = false;
    private boolean isEncOrientationPort = true;
    protected String mStatusMsgContent;
    protected String mLogContent = "\n";
    private boolean mOrientationChanged = false;
    /**
     * Becomes true on the READY state and gates tap-to-focus and zoom. backToAudience sets it back
     * to false, so the manager must report READY again before those gestures act.
     */
    protected boolean mIsReady = false;
    private int mCurrentZoom = 0;
    /**
     * Filled from the manager on READY. Until then it is 0, so any zoom factor maps to zoom 0.
     */
    private int mMaxZoom = 0;
    private FBO mFBO = new FBO();
    private Switcher mSwitcher = new Switcher();
    /**
     * list is the adapter's backing list and takes every non-red-packet row. allList takes every
     * row and is only used to find the newest stamp. redList holds red-packet rows until their
     * dialogs are shown. mList holds rows not yet announced to the adapter.
     */
    private List<LiveBean> list = new ArrayList<>();
    private List<LiveBean> allList = new ArrayList<>();
    private List<LiveBean> redList = new ArrayList<>();
    //更新list
    private List<LiveBean> mList = new ArrayList<>();
    private LiveAdapter adapter;
    private int m = 0;
    /**
     * Empty until a reply carries rows. It is then the stamp of the last row received, and it is
     * sent with every later poll.
     */
    private String stamp_last = "";
    private boolean isShowRed = false;
    private boolean canRequest = true;
    public Bitmap sourceBitmap = null;
    /**
     * The poll thread runs while this is true. onDestroy and the back key clear it, and the thread
     * then stops after at most one more sleep.
     */
    private boolean isLoop = true;
    private Context context;
    private Context mContext;
    private ImageButton chat_btn;
    private ImageView onlive_Close;
    private static final int FIRL_CONTINUE = 101;
    private static final int LIVE_LOOP = 100;
    private StreamingProfile.AVProfile avProfile;
    private StreamingProfile.Stream stream;
    private Activity mActivity;
    private ImageView onliveClose;
    private View popupView;
    private PopupWindow popupWindow;
    private SharedPreferences preferences;
    private LinearLayout chat_edit_Layout;
    private SharedPreferences.Editor editor;
    private int is_vip;
    private int has_privilege;
    private View mRootView;
    private String background;
    private String online_num;
    private GiftMoneyDialog giftMoneyDialog;
    private RobGiftMoneyDialog robGiftMoneyDialog;
    /**
     * Boxed, and null until onCreate assigns it. Both onCreate branches set it before initData
     * reads it, so reading it any earlier would unbox null.
     */
    private Boolean isAnchor;
    private int send_red;
    private String room_mark;
    /**
     * Comes from the "isCreateLive" extra, and a missing extra counts as true. It chooses which
     * extras and preference key onCreate reads for the stream and room.
     */
    private Boolean isFromLiveRoom;
    private Boolean isBecomeAnchor = false;
    /**
     * Kept true while a stage request's reply is handled, so a poll reply does not also promote
     * the user at the same moment.
     */
    private Boolean isClickOnStage = false;
    private Boolean isFinish = false;
    /**
     * Becomes true only after the streaming manager has been fully prepared. changeIntoAnchor then
     * only resumes the manager instead of building a second one.
     */
    private Boolean already = false;
    private Toast mToast = null;
    private String share_count;
    private String red_pack;
    private String praise_count;
    private String share_pic;
    private String qrcode_y;
    private String share_url;
    private String share_doc;
    private String qrcode_size;
    private String qrcode_x;
    /**
     * JSON describing the stream to push. changeIntoAnchor parses it when the user first goes on
     * stage, and a parse failure keeps the user watching.
     */
    private String streamJsonStrFromServer;
    /**
     * is_online holds the server's last value and is read by the error listener. isHaveOnLine is
     * "false" after an error during an outage, and a later poll turns it to "true" when playback
     * restarts. mute == 1 blocks commenting and going on stage.
     */
    private int is_online;
    private String isHaveOnLine;
    private int mute;
    private String user_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android only accepts window features before the content view is set, so these requests
        // must stay above setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        } else {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        context = this;
        mActivity = this;
        isEncOrientationPort = true;
        // The screen is locked to portrait and kept on for the whole session, whether watching or
        // streaming.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_new_camera_streaming);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        liveUtil = new LiveUtil(context, this);
        // getInfo must run before the branch below because it sets isFromLiveRoom. initNewData
        // must run before it too, because the branch uses mVideoView and the stage controls that
        // initNewData binds.
        getInfo();
        initNewData();
        Log.i("isFromLiveRoom", isFromLiveRoom.toString());

        /**
        初始化音视频以及播放器
         */

        //判断逻辑，如果是从直播间进入，先播放视频，并处于观众身份
        if (isFromLiveRoom) {
            // Both paths start as a viewer. They differ only in which intent extras give the play
            // URL and stream JSON and which preference key gives room_mark, which is "" if absent.
            // Every server request sends room_mark.
            isAnchor = false;
            streamJsonStrFromServer = getIntent().getStringExtra("stream_json_str");
            rtmp = getIntent().getStringExtra("rtmp_live");
            room_mark = preferences.getString("room_mark", "");

            mVideoView.setVideoPath(rtmp);
            mVideoView.start();

            toggleCamera.setVisibility(View.GONE);
            rl_torch.setVisibility(View.GONE);
            rl_aspect_layout.setVisibility(View.GONE);
            linear_stage.setVisibility(View.VISIBLE);
        } else {
            isAnchor = false;
            showAudienceViews();
            rtmp = getIntent().getStringExtra("live_rtmp");
            streamJsonStrFromServer = getIntent().getStringExtra("live_info");
            room_mark = preferences.getString("on_stage_room_mark", "");

            mVideoView.setVideoPath(rtmp);
            mVideoView.start();
        }
        Log.i("rtmp:", rtmp);
        // mInit binds the header views that the first poll reply writes to. initData needs
        // isAnchor, which the branch above has just set, so these calls must come after it.
        mInit();
        initData();
        getMsgInfo(false);
        initUIs();

        // Listens for payment and red-packet broadcasts that close the gift dialog. onDestroy
        // unregisters the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.wx.pay");
        intentFilter.addAction("android.live.success");
        context.registerReceiver(myBroadcastReceiver, intentFilter);
    }

    /**
     * Binds the stage and camera controls, starts the stage button animation, then binds the
     * player and configures it before onCreate gives it a URL.
     */
    private void initNewData() {
        //主播上线逻辑
        toggleCamera = (ImageView) findViewById(R.id.toggleCamera);
        rl_torch = (RelativeLayout) findViewById(R.id.rl_torch);
        rl_aspect_layout = (RelativeLayout) findViewById(R.id.rl_aspect_layout);
        linear_stage = (LinearLayout) findViewById(R.id.linear_stage);
        on_stage = (ImageView) findViewById(R.id.on_stage);
        on_stage.setBackgroundResource(R.drawable.live_video_on_stage);
        // The message is handled once onCreate returns to the looper. The background set just
        // above must therefore already be in place, and it must be an animation drawable because
        // the handler casts it to AnimationDrawable.
        mHandler.sendEmptyMessage(BEGINANIMATION);
        linear_stage.setOnClickListener(this);
        toggleCamera.setOnClickListener(this);

        //播放器逻辑
        scroll_live = (ScrollView) findViewById(R.id.scroll_live);
        mVideoView = (PLVideoTextureView) findViewById(R.id.VideoView);
        periscopeLayout = (PeriscopeLayout) findViewById(R.id.periscope);
        linear_iv_live = (LinearLayout) findViewById(R.id.linear_iv_live);
        iv_background_live = (ImageView) findViewById(R.id.iv_background_live);
        scroll_live.setVisibility(View.VISIBLE);
        // The player shows this view while buffering. The same view, with the backdrop image, is
        // reused as the waiting screen during reconnects and outages.
        mVideoView.setBufferingIndicator(linear_iv_live);
        linear_iv_live.setVisibility(View.VISIBLE);
        initBackdropImp();
        AVOptions options = new AVOptions();
        // the unit of timeout is ms
        int isLiveStreaming = getIntent().getIntExtra("liveStreaming", 1);
        options.setInteger("timeout", 10*1000);
        options.setInteger("get-av-frame-timeout", 10 * 1000);
        // Some optimization with buffering mechanism when be set to 1

        options.setInteger("live-streaming", isLiveStreaming);
        if (isLiveStreaming == 1) {
            options.setInteger("delay-optimization", 1);
        }

        // 1 -> hw codec enable, 0 -> disable
        int codec = getIntent().getIntExtra("mediaCodec", 0);
        options.setInteger("mediacodec", codec);
        options.setInteger("start-on-prepared", 0);

        mVideoView.setAVOptions(options);
        // The error listener drives reconnects. The completion listener only shows a toast.
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
    }

    //    读取传入的直播间信息
    private void getInfo() {
        send_red = preferences.getInt("send_red", 0);
        mute = getIntent().getIntExtra("mute", mute);
        isFromLiveRoom = getIntent().getBooleanExtra("isCreateLive", true);
        is_vip = getIntent().getIntExtra("is_vip", 0);
        user_name = getIntent().getStringExtra("l_name");
        portrait = getIntent().getStringExtra("l_portrait");
        share_count = getIntent().getStringExtra("share_count");
        red_pack = getIntent().getStringExtra("red_pack");
        praise_count = getIntent().getStringExtra("praise_count");
        share_pic = getIntent().getStringExtra("share_pic");
        qrcode_y = getIntent().getStringExtra("qrcode_y");
        share_url = getIntent().getStringExtra("share_url");
        share_doc = getIntent().getStringExtra("share_doc");
        qrcode_size = getIntent().getStringExtra("qrcode_size");
        qrcode_x = getIntent().getStringExtra("qrcode_x");
        has_privilege = getIntent().getIntExtra("hase_privilege", 0);
        background = getIntent().getStringExtra("background");
        online_num = getIntent().getStringExtra("online_num");
    }

    /**
     * Shows the counts passed in the intent, toggles the VIP badge and the manager button, and
     * wires the bottom bar. The poll reply later overwrites the counts and the badge.
     */
    private void initData() {
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        btn_manager = (Button) findViewById(R.id.btn_manager);
        live_video_layout = (LoginAndRegisterLayout) findViewById(R.id.live_video_layout);
        tv_praise = (TextView) findViewById(R.id.tv_praise);
        tv_red = (TextView) findViewById(R.id.tv_red);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_praise.setText(praise_count);
        tv_red.setText(red_pack);
        tv_share.setText(share_count);
        iv_vip = (ImageView) findViewById(R.id.iv_vip);
        if (is_vip == 1) {
            iv_vip.setVisibility(View.VISIBLE);
        } else {
            iv_vip.setVisibility(View.GONE);
        }
        if (has_privilege == 1) {
            btn_manager.setVisibility(View.VISIBLE);
        } else {
            btn_manager.setVisibility(View.GONE);
        }
        // Both onCreate branches set isAnchor to false before this runs, so the touch listener is
        // attached on every launch.
        if (!isAnchor) {
            // While the soft keyboard is up, the first touch on the message area closes it and
            // makes the input non-focusable. Returning true consumes that touch so the list does
            // not also scroll. With no keyboard showing, touches pass through.
            scroll_live.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean isOK = CommonUtils.isShowSoftInput(context);
                    if (isOK) {
                        live_com_tent.setFocusable(false);
                        live_com_tent.setFocusableInTouchMode(false);
                        updateEditTextBodyVisible(View.GONE);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        rl_live_comment = (RelativeLayout) findViewById(R.id.rl_live_comment);
        rl_live_praise = (RelativeLayout) findViewById(R.id.rl_live_praise);
        rl_live_red = (RelativeLayout) findViewById(R.id.rl_live_red);
        rl_share_live = (RelativeLayout) findViewById(R.id.rl_share_live);
        rl_live_praise.setOnClickListener(this);
        rl_live_red.setOnClickListener(this);
        rl_share_live.setOnClickListener(this);
        rl_live_comment.setOnClickListener(this);
        btn_manager.setOnClickListener(this);
        // stateChange below receives keyboard show and hide events from this layout.
        live_video_layout.setKeyBordStateListener(this);
    }

    /**
     * On the main looper. While the network is down, the handler reschedules itself through
     * sendReconnectMessage every 500 ms. Once the network is available it reloads the play URL and
     * restarts the player.
     */
    protected Handler mReconnectHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_ID_RECONNECTING) {
                if (!Utils.isNetworkAvailable(NewStreamingBaseActivity.this)) {
                    sendReconnectMessage();
                    return;
                }
                mVideoView.setVideoPath(rtmp);
                mVideoView.start();
            }
        }
    };


    private LiveUtil liveUtil;

    /***
     * 异步任务获取直播间信息
     *
     * @param isFirstInto 为 false 时表示首次加载（不带时间戳并初始化列表与轮询）
     */
    public void getMsgInfo(final boolean isFirstInto) {
        String url = "https://api.app-backend.example/api/new/live/current_msg/";
        RequestParams par = new RequestParams();
        par.put("room_mark", room_mark);
        par.put("uid", preferences.getString("userId", ""));
        if (!isFirstInto) {
            par.put("stamp", "");
        } else {
            par.put("stamp", stamp_last);
        }
        Log.i("ppar:", par.toString());
        // canRequest lets only one request be in flight. A one-second tick that arrives before the
        // previous reply is dropped. Both success and failure set it back.
        if (canRequest) {
            canRequest = false;
            HttpUtil.post(url, par, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The reply body is decoded with the platform default charset.
                    String data = new String(responseBody);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(data);
                        System.out.println("mas_info:" + jsonObject.toString());
                        int status = jsonObject.getInt("status");
                        String msg = jsonObject.getString("msg");
                        // Only status 200 is processed. Other statuses, and a JSONException
                        // anywhere below, skip the remaining steps, but canRequest is still reset
                        // afterwards.
                        if (status == 200) {
                            JSONObject other_info = jsonObject.getJSONObject("other_info");
                            int is_vip = other_info.getInt("is_vip");
                            String praise_count = other_info.getString("praise_count");
                            String share_count = other_info.getString("share_count");
                            String red_pack = other_info.getString("red_pack");
                            String name = other_info.getString("name");
                            String portrait = other_info.getString("portrait");
                            String online_num = other_info.getString("online_num");
                            anchor_content.setText(online_num);
                            anchor_name.setText(name);
                            showImage.show(portrait, anchor_head, false, true, 0);
                            tv_praise.setText(praise_count);
                            tv_red.setText(red_pack);
                            tv_share.setText(share_count);
                            if (is_vip == 1) {
                                iv_vip.setVisibility(View.VISIBLE);
                            } else {
                                iv_vip.setVisibility(View.GONE);
                            }
                            // mute, is_online and send_red are read from the top level of the
                            // reply, not from other_info.
                            mute = jsonObject.getInt("mute");
                            is_online = jsonObject.getInt("is_online");
                            int send_red_two = jsonObject.getInt("send_red");
                            int is_anchor = jsonObject.getInt("is_anchor");

                            Log.d("is_online_live:", "is_anchor:" + is_anchor + "," + "is_online:" + is_online
                                    + ","
                                    + isNeedReconnect + "," + isAnchor);
                            // Once isFinish is set during exit, role changes stop. A broadcaster
                            // whom the server no longer marks as anchor is sent back to watching.
                            // A viewer whom the server marks as anchor is promoted, unless a stage
                            // request is being handled.
                            if (!isFinish) {
                                if (isAnchor) {
                                    if (is_anchor == 0) {
                                        Log.i("dddddddd", "dddddddd");
                                        showAudienceViews();
                                        backToAudience();
                                    }
                                } else {
                                    if (!isClickOnStage) {
                                        if (is_anchor == 1) {
                                            Log.i("ccccccc", "ccccccc");
                                            changeIntoAnchor();
                                        }
                                    }
                                }
                            }
                            // This restarts playback after an outage. The error listener sets
                            // isHaveOnLine to "false" when is_online was 0. The first later reply
                            // with is_online 1 and no reconnect pending, for a viewer, starts the
                            // player and sets "true", so this happens only once per outage. A null
                            // or empty value skips the check.
                            if (!TextUtils.isEmpty(isHaveOnLine)) {
                                Log.d("is_online_live:", is_online + "," + isNeedReconnect + "," + isAnchor + "," + isHaveOnLine);
                                boolean isHave = is_online == 1 & !isNeedReconnect;
                                if (!isAnchor & isHave & isHaveOnLine.equals("false")) {
                                    Log.i("StreamingBaseActivity", "is_online_live");
                                    mIsActivityPaused = false;
                                    linear_iv_live.setVisibility(View.VISIBLE);
                                    mVideoView.setVideoPath(rtmp);
                                    mVideoView.start();
                                    isHaveOnLine = "true";
                                }
                            }
                            // The value is written to preferences only when it differs from the
                            // stored one, and commit writes it synchronously.
                            if (send_red != send_red_two) {
                                send_red = send_red_two;
                                editor.putInt("send_red", send_red_two);
                                editor.commit();
                            }
                            JSONArray dataArray = jsonObject.getJSONArray("data");

                            // Rows of type 3 carry a red packet and go only to redList, without
                            // uid, name or portrait. All other rows go to list for display and
                            // mList for the next announcement. Every row goes to allList.
                            for (int i = 0; i < dataArray.length(); i++) {
                                LiveBean liveBean = new LiveBean();

                                JSONObject dataObj = dataArray.getJSONObject(i);

                                int type = dataObj.getInt("type");
                                if (type != 3) {
                                    liveBean.setContent(dataObj.getString("content"));

                                    liveBean.setUid(dataObj.getInt("uid"));
                                    liveBean.setStamp(dataObj.getLong("stamp"));
                                    liveBean.setType(dataObj.getInt("type"));
                                    liveBean.setPortrait(dataObj.getString("portrait"));
                                    liveBean.setName(dataObj.getString("name"));
                                    liveBean.setIs_vip(dataObj.getInt("is_vip"));
                                    list.add(liveBean);
                                    mList.add(liveBean);
                                } else {
                                    liveBean.setRedpack_id(dataObj.getString("redpack_id"));
                                    liveBean.setContent(dataObj.getString("content"));
                                    liveBean.setLive_id(dataObj.getString("live_id"));
                                    redList.add(liveBean);
                                }
                                // The stamp is set on both kinds of row, so the last entry of
                                // allList can give stamp_last whichever kind it is.
                                liveBean.setStamp(dataObj.getLong("stamp"));
                                allList.add(liveBean);
                            }
                            // New rows are announced at once: a ListView whose adapter's list grew
                            // unannounced throws on its next layout.
                            if (adapter != null && mList.size() != 0) {
                                adapter.notifyDataSetChanged();
                                mList.clear();
                            }
                            System.out.println("allList:" + allList.size());
                            // allList is never cleared, so a reply with no rows keeps the previous
                            // stamp. For example, rows stamped 100 and then 105 make stamp_last
                            // "105".
                            if (allList.size() != 0) {
                                long stamp_ = allList.get(allList.size() - 1).getStamp();
                                stamp_last = String.valueOf(stamp_);
                            }
                            System.out.println("redList:" + redList.size() + "," + redList.toString());
                            // One dialog is created and shown for each red-packet row, and the
                            // field keeps only the last one. Clearing redList afterwards stops the
                            // same packets from being shown again on the next poll.
                            if (redList.size() != 0) {
                                for (int i = 0; i < redList.size(); i++) {
                                    String redpack_id = redList.get(i).getRedpack_id();
                                    String content = redList.get(i).getContent();
                                    String live_id = redList.get(i).getLive_id();
                                    robGiftMoneyDialog = new RobGiftMoneyDialog(context, redpack_id, content, live_id);
                                    robGiftMoneyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    robGiftMoneyDialog.setCanceledOnTouchOutside(false);
                                    robGiftMoneyDialog.show();
                                }
                                redList.clear();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    canRequest = true;
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    error.printStackTrace();
                    canRequest = true;
                    Log.i("onFailure:", "onFailure-------");
                }

                @Override
                public void onFinish() {
                    // The adapter and the poll thread are created once, after the first load
                    // whatever its outcome. Later calls come from LIVE_LOOP with true.
                    if (!isFirstInto) {
                        init();
                        threadTime();
                    }
                }
            });

        }
    }

    /**
     * 初始化
     */
    private void init() {
        listView = (ListView) findViewById(R.id.listView);
        adapter = new LiveAdapter(context, list, has_privilege);
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Rows still in mList (those of the first load) are announced once the last
                // visible row is within 4 of the end: with 20 rows, position 17 but not 10. Later
                // poll replies announce their own rows at once.
                int i = listView.getLastVisiblePosition();
                boolean manyLeft = totalItemCount - i > 4;
                boolean inList = totalItemCount > i;
                boolean farFromEnd = manyLeft & inList;
                if (!farFromEnd) {
                    System.out.println("mListdd:" + mList.size());
                    if (mList.size() != 0) {
                        adapter.notifyDataSetChanged();
                        mList.clear();
                    }
                }

            }
        });
    }

    /**
     * 每隔一秒发送
     */
    private void threadTime() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                while (isLoop) {
                    Message message = Message.obtain();
                    try {
                        Thread.sleep(1000);
                        message.what = LIVE_LOOP;
                        mHandler.sendMessage(message);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }

    private String content;
    private ImageView iv_background_live;

    /**
     * Binds the comment input and the header. The input starts non-focusable, so a tap must go
     * through onClick, which checks login and mute before it opens the keyboard.
     */
    private void mInit() {
        live_com_tent = (EditText) findViewById(R.id.live_com_tent);
        live_loading = (RelativeLayout) findViewById(R.id.live_loading);
        linear_num = (LinearLayout) findViewById(R.id.linear_num);
        live_com_tent.setFocusable(false);
        live_com_tent.setOnClickListener(this);
        anchor_head = (ImageView) findViewById(R.id.anchor_head);
        anchor_name = (TextView) findViewById(R.id.anchor_name);
        anchor_content = (TextView) findViewById(R.id.anchor_contnet);
        showImage.show(portrait, anchor_head, false, true, 0);
        anchor_content.setText(online_num);
        live_com_tent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A toast appears only when the length is exactly 200. For example, 199 characters
                // gives rem 1 and no toast, 200 gives 0 and a toast, and 201 gives -1 and no
                // toast.
                int num = s.length();
                int rem = 200 - num;
                if (rem == 0) {
                    NewStreamingBaseActivity.this.showToast("评论不超过200字!");
                }
            }
        });
    }

    /**
     * changeIntoAnchor sets isAnchor to true only while it builds or resumes the manager, and
     * resets it if the stream JSON fails to parse. So this branch expects the manager to exist.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (isAnchor) {
            mMediaStreamingManager.resume();
        } else {
            mIsActivityPaused = false;
            mVideoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (!isAnchor) {
            // Dropping the reference means showToast will not cancel a toast created before the
            // pause.
            mToast = null;
            mIsActivityPaused = true;
            mVideoView.pause();
        } else {
            // Frees camera and microphone; onResume resumes the manager.
            mMediaStreamingManager.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isLoop = false;
        // A pending reconnect would restart playback on this destroyed screen.
        mReconnectHandler.removeCallbacksAndMessages(null);
        // Order is stop streaming, pause, then destroy. A viewer who was on stage also owns a
        // manager that must be released.
        if (isAnchor) {
            mMediaStreamingManager.stopStreaming();
            mMediaStreamingManager.pause();
            mMediaStreamingManager.destroy();
            mVideoView.stopPlayback();
        } else {
            if (mMediaStreamingManager != null) {
                mMediaStreamingManager.pause();
                mMediaStreamingManager.stopStreaming();
                mMediaStreamingManager.pause();
                mMediaStreamingManager.destroy();
                mVideoView.stopPlayback();
            } else {
                mVideoView.stopPlayback();
            }
        }
        // The receiver was registered in onCreate through this same activity as context.
        unregisterReceiver(myBroadcastReceiver);
        System.gc();
    }

    /**
     * The flag is written on the UI thread, so a caller on a worker thread sees the change only
     * after the main looper runs the runnable.
     */
    protected void setShutterButtonPressed(final boolean pressed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mShutterButtonPressed = pressed;
            }
        });
    }

    protected void setShutterButtonEnabled(final boolean enable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * removeCallbacksAndMessages(null) drops everything queued on mHandler, including a pending
     * zoom, a poll tick or the stage animation start. The poll thread posts a fresh tick each
     * second, so polling resumes. The 50 ms delay lets a start and a stop requested close together
     * collapse into the last one.
     */
    protected void startStreaming() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_START_STREAMING), 50);
    }

    protected void stopStreaming() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_STOP_STREAMING), 50);
    }

    @Override
    public boolean onRecordAudioFailedHandled(int err) {
        mMediaStreamingManager.updateEncodingType(AVCodecType.SW_VIDEO_CODEC);
        mMediaStreamingManager.startStreaming();
        return true;
    }

    @Override
    public boolean onRestartStreamingHandled(int err) {
        Log.i(TAG, "onRestartStreamingHandled");
        return mMediaStreamingManager.startStreaming();
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        if (list != null) {
            for (Camera.Size size : list) {
                if (size.height >= 480) {
                    return size;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.i(TAG, "onSingleTapUp X:" + e.getX() + ",Y:" + e.getY());
        if (mIsReady) {
            setFocusAreaIndicator();
            mMediaStreamingManager.doSingleTapUp((int) e.getX(), (int) e.getY());
            return true;
        }
        return false;
    }

    @Override
    public boolean onZoomValueChanged(float factor) {
        if (mIsReady && mMediaStreamingManager.isZoomSupported()) {
            mCurrentZoom = (int) (mMaxZoom * factor);
            mCurrentZoom = Math.min(mCurrentZoom, mMaxZoom);
            mCurrentZoom = Math.max(0, mCurrentZoom);

            Log.d(TAG, "zoom ongoing, scale: " + mCurrentZoom + ",factor:" + factor + ",maxZoom:" + mMaxZoom);
            if (!mHandler.hasMessages(MSG_SET_ZOOM)) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ZOOM), ZOOM_MINIMUM_WAIT_MILLIS);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSurfaceCreated() {
        Log.i(TAG, "onSurfaceCreated");
        mFBO.initialize(this);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.i(TAG, "onSurfaceChanged width:" + width + ",height:" + height);
        mFBO.updateSurfaceSize(width, height);
    }

    @Override
    public void onSurfaceDestroyed() {
        Log.i(TAG, "onSurfaceDestroyed");
        mFBO.release();
    }

    @Override
    public int onDrawFrame(int texId, int texWidth, int texHeight, float[] transformMatrix) {
        return mFBO.drawFrame(texId, texWidth, texHeight);
    }

    @Override
    public void onAudioSourceAvailable(ByteBuffer byteBuffer, int size, long timeStamp, boolean isEof) {
    }

    @Override
    public void notifyStreamStatusChanged(final StreamingProfile.StreamStatus streamStatus) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onStateChanged(StreamingState streamingState, Object extra) {
        Log.i(TAG, "StreamingState streamingState:" + streamingState + ",extra:" + extra);
        switch (streamingState) {
            case PREPARING:
                mStatusMsgContent = getString(R.string.string_state_preparing);
                break;
            // Reaching READY records the camera's maximum zoom and starts pushing at once. So
            // going on stage starts the broadcast without a further tap.
            case READY:
                mIsReady = true;
                mMaxZoom = mMediaStreamingManager.getMaxZoom();
                mStatusMsgContent = getString(R.string.string_state_ready);
                startStreaming();
                break;
            case CONNECTING:
                mStatusMsgContent = getString(R.string.string_state_connecting);
                break;
            case STREAMING:
                mStatusMsgContent = getString(R.string.string_state_streaming);
                setShutterButtonEnabled(true);
                setShutterButtonPressed(true);
                break;
            case SHUTDOWN:
                mStatusMsgContent = getString(R.string.string_state_ready);
                setShutterButtonEnabled(true);
                setShutterButtonPressed(false);
                if (mOrientationChanged) {
                    mOrientationChanged = false;
                    startStreaming();
                }
                break;
            case IOERROR:
                mLogContent += "IOERROR" + "\n";
                mStatusMsgContent = getString(R.string.string_state_ready);
                setShutterButtonEnabled(true);
                break;
            case UNKNOWN:
                mStatusMsgContent = getString(R.string.string_state_ready);
                break;
            case OPEN_CAMERA_FAIL:
                Log.e(TAG, "Open Camera Fail. id:" + extra);
                break;
            case DISCONNECTED:
                mLogContent += "DISCONNECTED" + "\n";
                break;
            case INVALID_STREAMING_URL:
                Log.e(TAG, "Invalid streaming url:" + extra);
                break;
            case UNAUTHORIZED_STREAMING_URL:
                Log.e(TAG, "Unauthorized streaming url:" + extra);
                mLogContent += "Unauthorized Url" + "\n";
                break;
            default:
                break;
        }
    }

    /**
     * Binds the close button and the two torch icons. The two icons alternate so that exactly one
     * of them shows.
     */
    private void initUIs() {
        onlive_Close = (ImageView) findViewById(R.id.onlive_Close);
        changeTorch = (ImageView) findViewById(R.id.changeTorch);
        open_changeTorch = (ImageView) findViewById(R.id.open_changeTorch);
        changeTorch.setOnClickListener(this);
        open_changeTorch.setOnClickListener(this);

        onlive_Close.setOnClickListener(this);
    }

    /**
     * Runs only the first time, while mRotateLayout is null. Later calls do nothing, so the
     * manager must exist by the first tap or the first promotion.
     */
    protected void setFocusAreaIndicator() {
        if (mRotateLayout == null) {
            mRotateLayout = (RotateLayout) findViewById(R.id.focus_indicator_rotate_layout);
            mMediaStreamingManager.setFocusAreaIndicator(mRotateLayout,
                    mRotateLayout.findViewById(R.id.focus_indicator));
        }
    }

    /**
     * Builds a DNS manager that tries three resolvers in array order. If building the third
     * resolver throws IOException, the array holds null in its place.
     */
    private static DnsManager getMyDnsManager() {
        IResolver r0 = new DnspodFree();
        IResolver r1 = AndroidDnsServer.defaultResolver();
        IResolver r2 = null;
        try {
            r2 = new Resolver(InetAddress.getByName("119.29.29.29"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new DnsManager(NetworkInfo.normal, new IResolver[]{r0, r1, r2});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // tv_own exists only in the broadcaster's close popup. It dismisses the popup and asks
            // the server to end this user's broadcast.
            case R.id.tv_own:
                popupWindow.dismiss();
                changeIntoAudience();
                break;
            case R.id.onlive_Close:
                if (isAnchor) {
                    showPopupWindow(true);
                } else {
                    showPopupWindow(false);
                }
                break;
            // The manager call runs on a background thread. Both torch icons flip the same
            // mIsTorchOn flag, then post 110 or 111 so the icons swap on the main thread.
            case R.id.changeTorch:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (!mIsTorchOn) {
                            mIsTorchOn = true;
                            mMediaStreamingManager.turnLightOn();
                        } else {
                            mIsTorchOn = false;
                            mMediaStreamingManager.turnLightOff();
                        }
                        Message msg = Message.obtain();
                        msg.what = 110;
                        mHandler.sendMessage(msg);
                    }
                }).start();
                break;
            case R.id.open_changeTorch:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (!mIsTorchOn) {
                            mIsTorchOn = true;
                            mMediaStreamingManager.turnLightOn();
                        } else {
                            mIsTorchOn = false;
                            mMediaStreamingManager.turnLightOff();
                        }
                        Message msg = Message.obtain();
                        msg.what = 111;
                        mHandler.sendMessage(msg);
                    }
                }).start();
                break;
            // Any pending switch is removed before a new one is posted 100 ms later. Taps less
            // than 100 ms apart therefore cause a single camera switch.
            case R.id.toggleCamera:
                mHandler.removeCallbacks(mSwitcher);
                mHandler.postDelayed(mSwitcher, 100);
                break;
            case R.id.live_com_tent:
                if (MainActivity.isLogin) {
                    if (mute == 1) {
                        showToast("您已被禁言。");
                    } else {
                        live_com_tent.setFocusable(true);
                        live_com_tent.setFocusableInTouchMode(true);
                        live_com_tent.requestFocus();
                        updateEditTextBodyVisible(View.VISIBLE);
                    }
                } else {
                    toLoginAndRegisterActivity();
                }
                break;
            case R.id.rl_live_comment:
                if (MainActivity.isLogin) {
                    if (mute == 1) {
                        showToast("您已被禁言。");
                    } else {
                        // The trimmed text is kept in the content field because startLiveActivity
                        // reads it for type "2". Empty or whitespace-only text only shows a toast
                        // and clears the input.
                        content = live_com_tent.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            showToast("评论内容不能为空!");
                            missFocused();
                        } else {
                            startLiveActivity("2");
                            missFocused();
                            updateEditTextBodyVisible(View.GONE);
                        }
                    }
                } else {
                    toLoginAndRegisterActivity();
                }
                break;
            case R.id.rl_live_praise:
                if (MainActivity.isLogin) {
                    // The heart animation plays locally before the request is sent, whatever the
                    // server answers.
                    periscopeLayout.addHeart();
                    startLiveActivity("1");
                } else {
                    toLoginAndRegisterActivity();
                }
                break;
            case R.id.rl_live_red:
                if (MainActivity.isLogin) {
                    // A new dialog is created for each tap. The field lets the broadcast receiver
                    // dismiss the latest one after payment.
                    giftMoneyDialog = new GiftMoneyDialog(context, this);
                    giftMoneyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    giftMoneyDialog.setCanceledOnTouchOutside(false);
                    giftMoneyDialog.show();
                } else {
                    toLoginAndRegisterActivity();
                }
                break;
            case R.id.rl_share_live:
                if (MainActivity.isLogin) {
                    startLiveActivity("5");
                } else {
                    toLoginAndRegisterActivity();
                }
                break;
            case R.id.linear_stage:
                if (MainActivity.isLogin) {
                    Log.e("isReClick", "" + isReClick);
                    // isReClick ignores repeat taps for 5000 ms; the timer thread clears it. For
                    // example, taps at 0 s and 3 s send one request, and another at 6 s is
                    // accepted. The timer is armed even when the user is muted.
                    if (!isReClick) {
                        isReClick = true;
                        if (mute == 1) {
                            showToast("您已经被禁言");
                        } else {
                            startOnStage();
                        }
                        Timer timer = new Timer();
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                isReClick = false;
                                timer.cancel();
                            }
                        };
                        timer.schedule(timerTask, 5000);
                    }
                } else {
                    toLoginAndRegisterActivity();
                }
                break;
            case R.id.btn_manager:
                // Opens a popup page for the room, passing room_mark as the roomId query value.
                HelpPopWindow helpPopWindow = new HelpPopWindow(this, rl_content);
                helpPopWindow.LoadUrl("https://h5.app-backend.example/interact/manage/list/?vl=1&roomId=" + room_mark);
                break;
            case R.id.tv_cancel:
                popupWindow.dismiss();
                break;
            case R.id.tv_exit:
                // isFinish is set before the exit request so a poll reply arriving meanwhile
                // cannot switch roles. The request is sent without waiting, and the activity
                // finishes at once.
                isFinish = true;
                popupWindow.dismiss();
                exitLiveRoom();
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onPreviewFrame(byte[] data, int width, int height, int rotatedDegrees, int fmt, long tsInNanoTime) {
        Log.i(TAG, "onPreviewFrame " + width + "x" + height + ",fmt:" + (fmt == PLFourCC.FOURCC_I420 ? "I420" : "NV21") + ",ts:" + tsInNanoTime + ",rotation:" + rotatedDegrees);
        return false;
    }

    @Override
    public void stateChange(int state) {
        switch (state) {
            case LoginAndRegisterLayout.KEYBOARD_HIDE:
                live_com_tent.setFocusable(false);
                live_com_tent.setFocusableInTouchMode(false);
                break;
            default:
                break;
        }
    }

    /**
     * Only VISIBLE and GONE have an effect: VISIBLE opens the soft keyboard on the input and GONE
     * closes it. Any other value is ignored.
     */
    public void updateEditTextBodyVisible(int visibility) {
        if (View.VISIBLE == visibility) {
            CommonUtils.showSoftInput(live_com_tent.getContext(), live_com_tent);
        } else if (View.GONE == visibility) {
            CommonUtils.hideSoftInput(live_com_tent.getContext(), live_com_tent);
        }
    }

    /**
     * Posts to the UI thread, so network callbacks can call it. Cancelling the previous toast
     * makes a new message replace the old one instead of queueing behind it.
     */
    void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(NewStreamingBaseActivity.this, msg, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }

    /**
     * Clears the text as well as focusability, so a sent or rejected comment leaves an empty,
     * closed input.
     */
    private void missFocused() {
        live_com_tent.setText("");
        live_com_tent.setFocusable(false);
        live_com_tent.setFocusableInTouchMode(false);
    }

    /***
     * 提交点赞(1)、评论(2)、分享(5)
     */
    public void startLiveActivity(final String type) {
        String url = "https://api.app-backend.example/api/new/live/praise_comment_share/";
        RequestParams requestParams = new RequestParams();
        requestParams.put("room_mark", room_mark);
        requestParams.put("uid", Common.getUID(context));
        requestParams.put("type", type);
        if (type.equals("2")) {
            requestParams.put("content", content);
        }
        Log.i("requestParams:", requestParams.toString());
        HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                Log.i("data_live", data);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(data);
                    String msg = jsonObject.getString("msg");
                    int status = jsonObject.getInt("status");
                    if (status == 200) {
                        if (type.equals("5")) {
                            mHandler.sendEmptyMessage(LIVE_SHOW);
                            // With no share picture, the loading view is hidden again straight
                            // away and nothing is shared.
                            if (TextUtils.isEmpty(share_pic)) {
                                showToast("分享配图为空！");
                                mHandler.sendEmptyMessage(LIVE_HIDE);
                            } else {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        NewShareAction newShareAction = new NewShareAction(context, mActivity);
                                        newShareAction.getPicWithBackNotVideo(share_doc + share_url, share_pic, share_url, qrcode_size, qrcode_x, qrcode_y);
                                    }
                                }.start();
                            }
                        }
                    } else {
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                showToast("请检查网络。");
            }
        });
    }

    /**
     * Asks the server to queue this user to go on stage. A count of 0 promotes the user at once.
     * Otherwise the toast gives the wait as duration times count; for example, count 2 and
     * duration 3 give 6 minutes.
     */
    private void startOnStage() {
        String url = "https://api.app-backend.example/api/new/wait/live/";
        RequestParams par = new RequestParams();
        par.put("room_mark", room_mark);
        par.put("uid", Common.getUID(context));
        Log.i("start_par:", par.toString());
        HttpUtil.post(url, par, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String msg_;
                String data = new String(responseBody);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(data);
                    Log.d("on_ob:", jsonObject.toString());
                    int status = jsonObject.getInt("status");
                    msg_ = jsonObject.getString("msg");
                    if (status == 200) {
                        isClickOnStage = true;
                        int count = jsonObject.getInt("count");
                        int timeTotal = jsonObject.getInt("duration");
                        if (count == 0) {
                            isBecomeAnchor = true;
                            changeIntoAnchor();
                        } else {
                            showToast("还有" + count + "位主播正在排队，预计等待" + timeTotal * count + "分钟");
                        }
                        isClickOnStage = false;
                    } else {
                        showToast(msg_);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                showToast("请检查网络。");
            }
        });
    }

    //        isCreate : true 主播下播弹窗，false:观众退出房间
    private void showPopupWindow(boolean isCreate) {
        if (isCreate) {
            popupView = LayoutInflater.from(context).inflate(R.layout.dialog_live_onclose, null);
            tv_own = (TextView) popupView.findViewById(R.id.tv_own);
            tv_own.setOnClickListener(this);
        } else {
            popupView = LayoutInflater.from(context).inflate(R.layout.live_into_dialog, null);
        }
        tv_cancel = (TextView) popupView.findViewById(R.id.tv_cancel);
        tv_exit = (TextView) popupView.findViewById(R.id.tv_exit);//完全退出

        tv_cancel.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_action_add));
        popupWindow.setOutsideTouchable(true);
        // The window is dimmed to 0.5 while the popup is open. PopupDismissListener restores it to
        // 1.
        backgroundAlpha(0.5f);  //透明度
        popupWindow.setOnDismissListener(new PopupDismissListener());
        popupWindow.showAtLocation(live_video_layout, Gravity.CENTER, 0, 0);
    }

    /**
     * Sets the alpha of the whole activity window, from 0 (clear) to 1 (opaque).
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Runs on every kind of dismissal, whether cancel, exit, tv_own or a touch outside, so the
     * window never stays dimmed.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    private void changeIntoAnchor() {
        Log.i("already:", "already:" + already);
        // The streaming manager is built once. Later promotions just pause playback and resume
        // the existing manager.
        if (already) {
            closeVideoView();
            mMediaStreamingManager.resume();
            isAnchor = true;
            rl_aspect_layout.setVisibility(View.VISIBLE);
            toggleCamera.setVisibility(View.VISIBLE);
            rl_torch.setVisibility(View.VISIBLE);
            linear_stage.setVisibility(View.GONE);
        } else {
            Log.i(TAG, "changeIntoAnchor");
            closeVideoView();
            isAnchor = true;
            rl_aspect_layout.setVisibility(View.VISIBLE);
            toggleCamera.setVisibility(View.VISIBLE);
            rl_torch.setVisibility(View.VISIBLE);
            linear_stage.setVisibility(View.GONE);
            // The audio profile is 44100 Hz at 32 * 1024 = 32768 bps. The video profile is 30 fps
            // at 1024 * 700 = 716800 bps with a maximum frame interval of 48.
            StreamingProfile.AudioProfile aProfile = new StreamingProfile.AudioProfile(44100, 32 * 1024);
            StreamingProfile.VideoProfile vProfile = new StreamingProfile.VideoProfile(30, 1024 * 700, 48);  /* fps, bitrate,maxFrameInterval */
            avProfile = new StreamingProfile.AVProfile(vProfile, aProfile);
            mProfile = new StreamingProfile();
            try {
                // The push stream is described by the JSON from the intent. A parse failure skips
                // building the manager and stays watching.
                mJSONObject = new JSONObject(streamJsonStrFromServer);
                stream = new StreamingProfile.Stream(mJSONObject);
                mProfile.setStream(stream);
                mProfile.setVideoQuality(22)
                        .setAudioQuality(11)
                        .setEncodingSizeLevel(1)
                        .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                        .setAVProfile(avProfile)
                        .setDnsManager(getMyDnsManager())
                        .setStreamStatusConfig(new StreamingProfile.StreamStatusConfig(3))
                        .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000));
                mProfile.setAdaptiveBitrateEnable(true);

                mCameraStreamingSetting = new CameraStreamingSetting();
                mCameraStreamingSetting.setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT)
                        .setContinuousFocusModeEnabled(true)
                        .setRecordingHint(false)
                        .setBuiltInFaceBeautyEnabled(true)
                        .setResetTouchFocusDelayInMs(3000)
                        .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.SMALL)
                        .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                        .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.8f, 0.8f, 0.5f))
                        .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
                mIsNeedFB = true;
                mMicrophoneStreamingSetting = new MicrophoneStreamingSetting();
                mMicrophoneStreamingSetting.setBluetoothSCOEnabled(false);
                AspectFrameLayout afl = (AspectFrameLayout) findViewById(R.id.cameraPreview_afl);
                afl.setShowMode(AspectFrameLayout.SHOW_MODE.FULL); // REAL, FULL, 4_3, 16_9
                // CameraPreviewFrameView extends GLSurfaceView
                CameraPreviewFrameView cameraPreviewFrameView =
                        (CameraPreviewFrameView) findViewById(R.id.cameraPreview_surfaceView);
                cameraPreviewFrameView.setListener(this);
                // Both video and audio use software encoding. onRecordAudioFailedHandled later
                // changes this to SW_VIDEO_CODEC.
                AVCodecType codecType =AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC;
                mMediaStreamingManager = new MediaStreamingManager(this, afl, cameraPreviewFrameView, codecType);
                // prepare takes the camera, microphone and stream settings. The listeners are set
                // before resume, so the READY state that starts pushing reaches onStateChanged.
                mMediaStreamingManager.prepare(mCameraStreamingSetting, mMicrophoneStreamingSetting, mProfile);
                mMediaStreamingManager.setStreamingStateListener(this);
                mMediaStreamingManager.setSurfaceTextureCallback(this);
                mMediaStreamingManager.setStreamingSessionListener(this);
                mMediaStreamingManager.setStreamStatusCallback(this);
                mMediaStreamingManager.setStreamingPreviewCallback(this);
                mMediaStreamingManager.setAudioSourceCallback(this);
                setFocusAreaIndicator();
                mMediaStreamingManager.resume();
                // Set only once the manager is built, so a later promotion resumes it.
                already = true;
            } catch (JSONException e) {
                e.printStackTrace();
                // Without a stream to push, the screen goes back to watching.
                showAudienceViews();
                isAnchor = false;
                mIsActivityPaused = false;
                mVideoView.start();
            }
        }
    }

    /**
     * Tells the server the broadcaster is stepping down, with type "2". On status 200 it refreshes
     * the header counts and shows the placeholder name before switching back to watching. On
     * failure the user keeps streaming.
     */
    private void changeIntoAudience() {
        String url = "https://api.app-backend.example/api/new/over/live/";
        RequestParams par = new RequestParams();
        par.put("room_mark", room_mark);
        par.put("type", "2");
        par.put("uid", Common.getUID(context));
        HttpUtil.post(url, par, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                System.out.println("statusCode-------------------" + statusCode);
                String msg;
                String data = new String(responseBody);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(data);
                    Log.i("de_obj:", jsonObject.toString());
                    msg = jsonObject.getString("msg");
                    int status = jsonObject.getInt("status");
                    if (status == 200) {
                        JSONObject other_info = jsonObject.getJSONObject("other_info");
                        String praise_count = other_info.getString("praise_count");
                        String portrait = other_info.getString("portrait");
                        String share_count = other_info.getString("share_count");
                        String red_pack = other_info.getString("red_pack");
                        showImage.show(portrait, anchor_head, false, true, 0);
                        anchor_name.setText("马上开始");
                        tv_praise.setText(praise_count);
                        tv_red.setText(red_pack);
                        tv_share.setText(share_count);

                        showAudienceViews();
                        backToAudience();
                    } else {
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                showToast("请检查网络");
            }
        });
    }

    //    退出直播间
    private void exitLiveRoom() {
        String url = "https://api.app-backend.example/api/new/over/live/";
        RequestParams par = new RequestParams();
        par.put("room_mark", room_mark);
        par.put("uid", Common.getUID(context));
        par.put("type", "1");
        Log.i("parammm:", par.toString());
        HttpUtil.post(url, par, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(data);
                    int status = jsonObject.getInt("status");
                    if (status == 200) {
                        Log.i("exit_live", "exit_live");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                showToast("请检查网络");
            }
        });
    }

    private Boolean isReClick = false;

    /**
     * mVideoView播放开关
     */
    private boolean mIsActivityPaused = true;

    /**
     * Shows the waiting view and backdrop, replaces any pending retry, and retries after 500 ms.
     * While the network stays down, mReconnectHandler calls this again, so retries repeat every
     * 500 ms.
     */
    private void sendReconnectMessage() {
        linear_iv_live.setVisibility(View.VISIBLE);
        initBackdropImp();
        mReconnectHandler.removeCallbacksAndMessages(null);
        mReconnectHandler.sendMessageDelayed(mReconnectHandler.obtainMessage(MESSAGE_ID_RECONNECTING), 500);
    }

    /**
     * 播放回调接口
     */

    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            Log.d(TAG, "Play Completed !");
            showToast("Play Completed !");
        }
    };

    /**
     * The listed codes mark a reconnect, and any other code clears the mark. If the last poll said
     * is_online 0, the screen shows the backdrop and sets isHaveOnLine to "false" so a later poll
     * restarts playback. Otherwise a retry is scheduled. For example, code -2002 with is_online 1
     * retries in 500 ms.
     */
    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
            Log.e("TAG_onError:", "Error happened, errorCode = " + errorCode);

            // these error codes trigger a reconnect
            switch (errorCode) {
                case -2002:
                    isNeedReconnect = true;
                    break;
                case -2001:
                    isNeedReconnect = true;
                    break;
                case -110:
                    isNeedReconnect = true;
                    break;
                case -11:
                    isNeedReconnect = true;
                    break;
                case -5:
                    isNeedReconnect = true;
                    break;
                default:
                    isNeedReconnect = false;
                    break;
            }
            if (isNeedReconnect) {
                if (is_online == 0) {
                    linear_iv_live.setVisibility(View.VISIBLE);
                    initBackdropImp();
                    isNeedReconnect = false;
                    isHaveOnLine = "false";
                    Log.i("StreamingBaseActivity", is_online + "");
                } else {
                    sendReconnectMessage();
                }
            }
// Return true means the error has been handled
//            If return false, then `onCompletion` will be called
            return true;
        }
    };

    /**
     * Posts to mHandler, so it can be called from a background thread.
     */
    public void hideProgress() {
        Message msg = Message.obtain();
        msg.what = LIVE_HIDE;
        mHandler.sendMessage(msg);
    }

    /**
     * Viewer layout: camera, torch and preview are hidden, and the stage button and message area
     * are shown. Playback itself is handled separately by backToAudience.
     */
    private void showAudienceViews() {
        toggleCamera.setVisibility(View.GONE);
        rl_torch.setVisibility(View.GONE);
        rl_aspect_layout.setVisibility(View.GONE);
        linear_stage.setVisibility(View.VISIBLE);
        scroll_live.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the main looper, so every view change here happens on the UI thread. The
     * start-streaming case moves the manager call onto a new thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_STREAMING: {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            setShutterButtonEnabled(false);
                            boolean res = mMediaStreamingManager.startStreaming();
                            // pressed is set to true before the outcome is known and reverted if
                            // startStreaming fails. The final value is then published on the UI
                            // thread.
                            mShutterButtonPressed = true;
                            Log.i(TAG, "res:" + res);
                            if (!res) {
                                mShutterButtonPressed = false;
                                setShutterButtonEnabled(true);
                            }
                            setShutterButtonPressed(mShutterButtonPressed);
                        }
                    }).start();
                    break;
                }
                case MSG_STOP_STREAMING: {
                    // Stops only when pushing is believed to be running. A failed stop leaves the
                    // flag true, so a later stop can try again.
                    if (mShutterButtonPressed) {
                        setShutterButtonEnabled(false);
                        boolean res = mMediaStreamingManager.stopStreaming();
                        if (!res) {
                            mShutterButtonPressed = true;
                            setShutterButtonEnabled(true);
                        }
                        setShutterButtonPressed(mShutterButtonPressed);
                    }
                    break;
                }
                case MSG_SET_ZOOM:
                    mMediaStreamingManager.setZoomValue(mCurrentZoom);
                    break;
                case MSG_MUTE:
                    // Each message flips its flag. Mute toggles the microphone, and the filter
                    // toggles between beauty and none, starting from the beauty filter set in
                    // changeIntoAnchor.
                    mIsNeedMute = !mIsNeedMute;
                    mMediaStreamingManager.mute(mIsNeedMute);
                    break;
                case MSG_FB:
                    mIsNeedFB = !mIsNeedFB;
                    mMediaStreamingManager.setVideoFilterType(mIsNeedFB ? CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY : CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
                    break;
                case LIVE_LOOP:
                    getMsgInfo(true);
                    break;
                case LIVE_SHOW:
                    live_loading.setVisibility(View.VISIBLE);
                    break;
                case LIVE_HIDE:
                    live_loading.setVisibility(View.GONE);
                    break;
                case BEGINANIMATION:
                    AnimationDrawable animation = (AnimationDrawable) on_stage.getBackground();
                    animation.setOneShot(false);
                    animation.start();
                    break;
                case 110:
                    open_changeTorch.setVisibility(View.VISIBLE);
                    changeTorch.setVisibility(View.INVISIBLE);
                    break;
                case 111:
                    open_changeTorch.setVisibility(View.GONE);
                    changeTorch.setVisibility(View.VISIBLE);
                    break;
                default:
                    Log.e(TAG, "Invalid message");
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isFinish = true;
            isLoop = false;
            exitLiveRoom();
            finish();
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
        return true;
    }

    /**
     * A single shared instance lets onClick remove the pending switch before posting a new one.
     */
    private class Switcher implements Runnable {
        @Override
        public void run() {
            mMediaStreamingManager.switchCamera();
        }
    }

    /**
     * Drops pending mHandler work, including a queued start or zoom, and pauses the manager but
     * keeps it, so already stays true and a later promotion only resumes it. It then reloads the
     * play URL. The manager must already exist.
     */
    private void backToAudience() {
        mIsReady = false;
        mShutterButtonPressed = false;
        mHandler.removeCallbacksAndMessages(null);
        mMediaStreamingManager.pause();
        isAnchor = false;
        mIsActivityPaused = false;
        linear_iv_live.setVisibility(View.VISIBLE);
        mVideoView.setVideoPath(rtmp);
        mVideoView.start();
    }

    /**
     * Pauses rather than stops the player, so start() can continue it later. The message area is
     * hidden while the user streams.
     */
    private void closeVideoView() {
        scroll_live.setVisibility(View.GONE);
        mToast = null;
        mIsActivityPaused = true;
        mVideoView.pause();
    }

    /**
     * Opens the login screen in login mode. The current room stays underneath in the back stack.
     */
    private void toLoginAndRegisterActivity() {
        Intent intent = new Intent(this, LoginAndRegisterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("login_register", "login");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        // For "android.wx.pay", the status extra decides the outcome: success dismisses the gift
        // dialog and toasts, while cancel and any other value only toast. "android.live.success"
        // only dismisses the dialog.
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "android.wx.pay":
                    String str = intent.getStringExtra("status");
                    if (str.equals("success")) {
                        if (giftMoneyDialog != null) {
                            giftMoneyDialog.dismiss();
                        }
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                    } else if (str.equals("cancel")) {
                        Toast.makeText(context, "已取消", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "出现不知名的原因", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "android.live.success":
                    if (giftMoneyDialog != null) {
                        giftMoneyDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Shows the room background image passed in the intent as the backdrop, or a built-in black
     * drawable when none was given.
     */
    private void initBackdropImp() {
        if (!TextUtils.isEmpty(background)) {
            Log.d("background:", background);
            showImage.show(background, iv_background_live, false, true, 0);
        } else {
            iv_background_live.setImageDrawable(getResources().getDrawable(R.drawable.live_black));
        }
    }

}
