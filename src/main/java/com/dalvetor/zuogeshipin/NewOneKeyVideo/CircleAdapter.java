/*
 * Binds a community feed to a list. Each entry is a CommBean shown as a picture, voice, video or
 * red-packet post, with red-packet and task logs, a delete option, a grid of praise avatars,
 * comments, an action popup and a relative publish time. getView builds each row's view once per
 * position, caches it, and then always calls setData. setData writes both through its parameter
 * and through the shared holder field, which loadTime also uses, so getView must set that field
 * before binding. Voice playback is shared across all rows: one MediaPlayer, one Timer, the
 * isPlay/isPause/isOther flags and a Handler that counts one-second ticks to reset the row when
 * the clip's length runs out. PopupItemClickListener handles the popup's like, comment, save and
 * report items, and ItemClickListener opens the profile behind a tapped praise avatar.
 */
package com.dalvetor.zuogeshipin.NewOneKeyVideo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.activitys.MainActivity;
import com.dalvetor.zuogeshipin.bean.ActionItem;
import com.dalvetor.zuogeshipin.bean.CommBean;
import com.dalvetor.zuogeshipin.bean.CommentConfig;
import com.dalvetor.zuogeshipin.bean.MtaskBean;
import com.dalvetor.zuogeshipin.bean.ReMark;
import com.dalvetor.zuogeshipin.bean.RedLogs;
import com.dalvetor.zuogeshipin.bean.TaskLogs;
import com.dalvetor.zuogeshipin.community.HomePageActivity;
import com.dalvetor.zuogeshipin.community.ImagePagerActivity;
import com.dalvetor.zuogeshipin.community.PlayVideoActivity;
import com.dalvetor.zuogeshipin.community.adapter.AlbumGridViewAdapter;
import com.dalvetor.zuogeshipin.community.adapter.LikesGridViewAdapter;
import com.dalvetor.zuogeshipin.community.mvp.presenter.ShowComments;
import com.dalvetor.zuogeshipin.community.utils.UrlUtils;
import com.dalvetor.zuogeshipin.community.widgets.ExpandTextView;
import com.dalvetor.zuogeshipin.community.widgets.MultiImageView;
import com.dalvetor.zuogeshipin.community.widgets.SnsPopupWindow;
import com.dalvetor.zuogeshipin.helpDialog.ShowGridViewDialog;
import com.dalvetor.zuogeshipin.homepage.LoginAndRegisterActivity;
import com.dalvetor.zuogeshipin.util.ClipBoradUtil;
import com.dalvetor.zuogeshipin.util.DownloadUtils;
import com.dalvetor.zuogeshipin.util.showImage;
import com.dalvetor.zuogeshipin.view.RotateTextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rows are never recycled through convertView; every position keeps its own inflated view for the
 * adapter's lifetime.
 */
public class CircleAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw list shared with the caller and with presenter.deleteCircle; setData casts each element
     * to CommBean.
     */
    private List mList = new ArrayList<>();
    private LayoutInflater layoutInflater;
    /**
     * In multi-photo posts, any occurrence of replace in a photo URL is swapped for prefix, and
     * suffix is appended as a query parameter.
     */
    private String replace;
    private String prefix;
    private String suffix;
    private CircleInterface circleInterface;
    private CircleMedium presenter;
    private ProgressDialog mm_progressDlg;
    /**
     * Passed unchanged to ShowComments.showNewNum for every row.
     */
    boolean isMain = true;
    private ShowComments showComments;
    private RelativeLayout main_rl;
    private EditText editText;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private int indexPostion = -1;
    /**
     * Holds the per-type layout that setData inflated last; getView declares its own local view of
     * the same name.
     */
    View view;
    /**
     * map and lmap are filled together in getView with the same row view per position; getView
     * checks lmap and then reads from map.
     */
    private HashMap<Integer, View> map = new HashMap<>();
    /**
     * Voice-row animation icons by position, read by isToPlay to find the row that should animate.
     */
    private HashMap<Integer, View> map_voice = new HashMap<>();
    /**
     * Voice-row play icons by position, read by isToPlay alongside map_voice.
     */
    private HashMap<Integer, View> map_play = new HashMap<>();
    /**
     * Only the key true is used; it holds the position of the voice row tapped most recently.
     */
    private HashMap<Boolean, Integer> map_position = new HashMap<>();
    HashMap<Integer, View> lmap = new HashMap<>();
    /**
     * isPlay means a clip has been started and has not yet run out or failed; the voice click
     * handler uses it to tell a first tap from a later one.
     */
    private boolean isPlay = false;
    /**
     * isPause is true after a tap has stopped the current clip; the next tap on that row restarts
     * it.
     */
    private boolean isPause = false;
    /**
     * isOther is false after a row is paused by its own tap, so a tap on a different row then only
     * toggles pause instead of switching clips.
     */
    private boolean isOther = true;
    /**
     * Only one player exists at a time; isToPlay releases the previous one before creating a new
     * one.
     */
    private MediaPlayer mPlayer = null;
    private Timer voiceTimer;
    /**
     * Seconds counted by handler since the current clip started; reset to 0 whenever the clip
     * stops.
     */
    private int voiceTicks;
    /**
     * Message code posted once a second by the playback TimerTask.
     */
    private static final int PLAY_VOICE = 112;
    /**
     * Animation and play icon of the row that is currently playing, set by isToPlay and switched
     * back by isToPause or handler.
     */
    private ImageView mAnimation;
    private ImageView tv_play;
    /**
     * Message code that makes handler cancel the progress dialog and show a download-failed toast.
     */
    private static final int FAIL = 200;
    private AlbumGridViewAdapter gridImageAdapter;
    private LikesGridViewAdapter likesImageAdapter;
    private RelativeLayout rl_play_voice;
    RelativeLayout rl_play;
    private ImageView tv_voice_play;
    private ImageView animation_voice;
    private AnimationDrawable animationDrawable;
    private String playVideoUrl;
    private PopupWindow popWnd;
    ImageView ad_Image;
    ImageView iv;
    ImageView iv_task;
    TextView tv_task_desc;
    TextView tv_red_desc;
    ImageView iv_show;
    /**
     * Values compared with CommBean.getType() in setData and with the post type in the popup's
     * save action.
     */
    private static final int TYPE_RED = 4;
    private static final int TYPE_PICTURE = 1;
    private static final int TYPE_VOICE = 2;
    private static final int TYPE_VIDEO = 3;
    /**
     * Holder of the row being bound; getView sets it before setData, and loadTime writes the time
     * text through it.
     */
    private VideoViewHolder holder;
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View view = null;
        holder = null;
        // Logs the position and the list size on every bind.
        Log.i("position", position + "");
        System.out.println("循环:" + mList.size());
        // The view is cached by position rather than by convertView, so a position is inflated
        // only once even as it scrolls in and out.
        if (lmap.get(position) == null) {
            view = layoutInflater.inflate(R.layout.listview_community, null);
            // Tag与View绑定
            holder = new VideoViewHolder();
            holder.portrait = (ImageView) view.findViewById(R.id.portrait);
            holder.im_vip = (ImageView) view.findViewById(R.id.im_vip);
            holder.wool_glass = (ImageView) view.findViewById(R.id.wool_glass);

            holder.name = (ExpandTextView) view.findViewById(R.id.name);
            holder.content = (TextView) view.findViewById(R.id.content);
            holder.tv_credit_values = (TextView) view.findViewById(R.id.tv_credit_values);
            holder.pub_time = (TextView) view.findViewById(R.id.pub_time);
            holder.comm_imageButton = (ImageButton) view.findViewById(R.id.comm_imageButton);
            holder.ll_comment_praise = (LinearLayout) view.findViewById(R.id.ll_conmment_praise);
            holder.comment_content = (LinearLayout) view.findViewById(R.id.comment_content);
            holder.btn_goTask = (Button) view.findViewById(R.id.btn_goTask);
            holder.gridView = (GridView) view.findViewById(R.id.myGrid);
            holder.red_record = (TextView) view.findViewById(R.id.red_record);
            holder.task_record = (TextView) view.findViewById(R.id.task_record);
            //动态展示
            holder.display_type = (LinearLayout) view.findViewById(R.id.display_type);
            holder.display_Ad = (LinearLayout) view.findViewById(R.id.display_Ad);
            //评论内容
            holder.tv_more_content = (LinearLayout) view.findViewById(R.id.tv_more_content);
            holder.ll_show = (LinearLayout) view.findViewById(R.id.ll_show);
            holder.tv_show = (TextView) view.findViewById(R.id.tv_show);
            //点赞
            holder.show_ll_praise = (LinearLayout) view.findViewById(R.id.show_ll_praise);
            holder.show_ll_comments = (LinearLayout) view.findViewById(R.id.show_ll_comments);
            holder.iv_via = (ImageView) view.findViewById(R.id.iv_via);
            holder.iv_top2 = (ImageView) view.findViewById(R.id.iv_top2);
            holder.iv_top1 = (ImageView) view.findViewById(R.id.iv_top1);
            holder.tv_income = (RotateTextView) view.findViewById(R.id.tv_income);

            holder.likes_num = (TextView) view.findViewById(R.id.likes_num);
            holder.comment_show = (LinearLayout) view.findViewById(R.id.comment_show);
            holder.ll_likes = (LinearLayout) view.findViewById(R.id.ll_likes);
            holder.delete_own = (TextView) view.findViewById(R.id.delete_own);
            holder.v_show_comm = view.findViewById(R.id.v_show_comm);
            holder.ll_red_logs = (LinearLayout) view.findViewById(R.id.ll_red_logs);
            holder.ll_task_record = (LinearLayout) view.findViewById(R.id.ll_task_record);
            // Tilts the income label by 10 degrees; it is done once, when the row is created.
            holder.tv_income.setDegrees(10);
            // The holder is stored as the view's tag so later calls for this position can read it
            // back.
            view.setTag(holder);
            map.put(position, view);
            lmap.put(position, view);

        } else {
            view = lmap.get(position);
            // map and lmap hold the same view per position, so this replaces the lmap lookup with
            // an identical one.
            view = map.get(position);
            holder = (VideoViewHolder) view.getTag();

        }
        // holder has just been set to this row's holder, which both the mHolder parameter and the
        // holder field inside setData refer to.
        setData(holder, position);
        return view;
    }

    /**
     * Per-row values copied from the CommBean in setData; each bind overwrites them, so they
     * describe only the row bound last.
     */
    int type;
    //参数
    String imageurl;
    //内容参数
    String videoUrl;
    String content;
    String pub_time;
    String msg_id;
    String r_amount;
    String image;
    String name;
    String portrait;
    int fuzzy;
    int enter;
    int uid;
    int status;
    int t_r_count;
    int comment_count;
    int task;
    int admin;
    int praise_count;
    List<Integer> uidPraise;
    int vip;
    String red_desc;

    /**
     * 赋值、点击事件
     *
     * @param mHolder
     * @param position
     */
    private void setData(final VideoViewHolder mHolder, final int position) {
        // mHolder and the holder field are the same object here, so the code below uses either
        // name interchangeably.
        Log.e("positionmm", position + "");
        final int circlePosition = position;

        // Every list element must be a CommBean, or this cast fails.
        final CommBean mCommBean = (CommBean) mList.get(position);
        type = mCommBean.getType();
        imageurl = mCommBean.getImage();
        // The media URL: it is played for voice rows, opened for video rows and downloaded by the
        // popup's save action.
        final String playUrl = mCommBean.getMaterial();
        name = mCommBean.getName();
        portrait = mCommBean.getPortrait();
        content = mCommBean.getContent();
        pub_time = mCommBean.getPub_time();
        fuzzy = mCommBean.getFuzzy();
        enter = mCommBean.getEnter();
        //判断几种类型
        switch (type) {
            case TYPE_PICTURE:
                Log.e("TYPE_Picture", position + "");
                // The media area is cleared first because the cached row may still hold the view
                // added by an earlier bind.
                mHolder.display_type.removeAllViews();
                mHolder.display_type.setVisibility(View.VISIBLE);
                mHolder.display_Ad.setVisibility(View.GONE);
                final List<String> photos = mCommBean.getImage_picture();
                List<String> minPhotos = new ArrayList<>();
                // Builds thumbnail URLs: the replace text is swapped for prefix, then suffix is
                // added with "&" if the URL already has a query and with "?" otherwise, so
                // ".../a.jpg" becomes ".../a.jpg?" + suffix.
                for (int b = 0; b < photos.size(); b++) {
                    String photoUrl = photos.get(b);
                    if (photoUrl.contains(replace)) {
                        photoUrl = photoUrl.replace(replace, prefix);
                    }
                    if (photoUrl.contains("?")) {
                        photoUrl += "&" + suffix;
                    } else {
                        photoUrl += "?" + suffix;
                    }
                    minPhotos.add(photoUrl);
                }
                Log.e("minPhotos", minPhotos.toString());
                view = layoutInflater.inflate(R.layout.type_photos, null);
                MultiImageView multi = (MultiImageView) view.findViewById(R.id.multiImagView);
                if (photos != null && photos.size() > 0) {
                    multi.setVisibility(View.VISIBLE);
                    // A single photo is shown from its original URL; two or more use the rewritten
                    // URLs from the loop.
                    if (photos.size() == 1) {
                        multi.setList(photos);
                    } else {
                        multi.setList(minPhotos);
                    }
                    // A tap opens the full-size pager on the original URLs at the tapped index,
                    // sized from the tapped thumbnail's measured width and height.
                    multi.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override

                        public void onItemClick(View view, int position) {
                            ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                            ImagePagerActivity.startImagePagerActivity(context, photos, position, imageSize);
                        }

                    });

                } else {
                    multi.setVisibility(View.GONE);
                }
                // These visibilities are set again after the switch from the actual log lists, so
                // the values here do not last.
                holder.ll_task_record.setVisibility(View.GONE);
                holder.ll_red_logs.setVisibility(View.GONE);
                mHolder.display_type.addView(view);
                //广告内容显示
                holder.tv_credit_values.setVisibility(View.GONE);
                break;
            // Voice rows get a fresh play area. Its icons are registered by position so that
            // isToPlay and handler can change the right row.
            case TYPE_VOICE:
                Log.e("TYPE_VOICE", position + "");
                mHolder.display_type.removeAllViews();
                mHolder.display_type.setVisibility(View.VISIBLE);
                mHolder.display_Ad.setVisibility(View.GONE);
                view = layoutInflater.inflate(R.layout.type_voice, null);
                TextView time = (TextView) view.findViewById(R.id.desc_time);
                rl_play_voice = (RelativeLayout) view.findViewById(R.id.rl_play_voice);
                tv_voice_play = (ImageView) view.findViewById(R.id.voice_play);
                animation_voice = (ImageView) view.findViewById(R.id.animation_voice);
                rl_play_voice.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("positiondd", position + "," + playUrl);

                        // An empty media URL makes the tap do nothing but record the position
                        // below.
                        if (!playUrl.isEmpty()) {
                            Log.e("isPlayfdfvd", isPlay + "");
                            if (!isPlay) {
                                isToPlay(playUrl, position, mCommBean, true);
                                isPlay = true;
                            } else {
                                // isPlay only becomes true after a tap that also stores a position
                                // under true, so this lookup has a value.
                                int compare = map_position.get(true);
                                Log.e("compare", compare + "," + position);
                                if (compare == position) {
                                    Log.e("isPause--", isPause + "");
                                    if (!isPause) {
                                        isToPause();
                                        isPause = true;
                                        isOther = false;
                                    } else {
                                        isToPlay(playUrl, position, mCommBean, true);
                                        isPause = false;
                                    }
                                } else {//不是item
                                    Log.e("other--", isOther + "");
                                    if (isOther) {
                                        isToPause();
                                        isToPlay(playUrl, position, mCommBean, true);
                                        isPause = false;
                                    } else {
                                        Log.e("isPausedd", isPause + "");
                                        //当启动其他item时点击，执行isPause,然后isOther！isPause逻辑
                                        if (!isPause) {
                                            isToPause();
                                            isPause = true;
                                        } else {
                                            isToPlay(playUrl, position, mCommBean, true);
                                            isPause = false;
                                            isOther = true;
                                        }
                                    }

                                }
                            }
                        }

                        // Runs for every tap, so the next tap compares against this row, even if
                        // the row was not started.
                        map_position.put(true, position);

                    }
                });
                Log.e("sdcs", mCommBean.getDesc());
                // Shows the clip length. A desc beginning with "0" shows only its second
                // character, so "05" shows "5s", while "12" shows "12s" and an empty desc shows
                // "0s".
                if (TextUtils.isEmpty(mCommBean.getDesc())) {
                    time.setText("0s");
                } else {
                    if (mCommBean.getDesc().substring(0, 1).equals("0")) {
                        String voice_time = mCommBean.getDesc().substring(1, 2);
                        time.setText(voice_time + "s");
                    } else {
                        time.setText(mCommBean.getDesc() + "s");
                    }
                }
                // isToPlay looks up this row's animation and play icon by position, so a voice row
                // must have been bound before it can play.
                map_voice.put(position, animation_voice);
                map_play.put(position, tv_voice_play);
                holder.ll_task_record.setVisibility(View.GONE);
                holder.ll_red_logs.setVisibility(View.GONE);
                mHolder.display_type.addView(view);
                //广告内容显示
                holder.tv_credit_values.setVisibility(View.GONE);
                break;
            case TYPE_VIDEO:
                Log.e("TYPE_VIDEO-", position + "");
                mHolder.display_type.removeAllViews();
                mHolder.display_type.setVisibility(View.VISIBLE);
                mHolder.display_Ad.setVisibility(View.GONE);
                // The cover image comes from the post's image URL; the video itself is played only
                // by the screen opened on tap.
                view = layoutInflater.inflate(R.layout.type_video, null);
                ImageView iv_video = (ImageView) view.findViewById(R.id.video_Img);
                rl_play = (RelativeLayout) view.findViewById(R.id.rl_play_video);
                showImage.show(imageurl, iv_video, false, true, 0);
                rl_play.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A voice clip that is still playing or being prepared is stopped and its
                        // row reset before the video screen opens.
                        if (!isPause && mPlayer != null) {
                            // The same steps as isToPause; voiceTimer, animationDrawable,
                            // mAnimation and tv_play are those left by the last isToPlay.
                            mPlayer.reset();
                            mPlayer.release();
                            voiceTimer.cancel();
                            voiceTicks = 0;
                            animationDrawable.stop();
                            mAnimation.setVisibility(View.GONE);
                            tv_play.setVisibility(View.VISIBLE);
                            // Marks the clip as paused by its own row, so a later tap on the voice
                            // row resumes rather than switching.
                            isPause = true;
                            isOther = false;
                        }
                        Log.e("urlkl", playUrl);
                        // 点播
                        Intent intent = new Intent(context, PlayVideoActivity.class);
                        intent.putExtra("url", playUrl);
                        context.startActivity(intent);
                    }
                });
                holder.ll_task_record.setVisibility(View.GONE);
                holder.ll_red_logs.setVisibility(View.GONE);
                mHolder.display_type.addView(view);
                //广告内容显示
                holder.tv_credit_values.setVisibility(View.GONE);
                break;
            case TYPE_RED:
                Log.e("TYPE_RED-", position + "");
                mHolder.display_type.removeAllViews();
                mHolder.display_type.setVisibility(View.VISIBLE);
                mHolder.display_Ad.setVisibility(View.GONE);
                view = layoutInflater.inflate(R.layout.type_red, null);
                RelativeLayout rl_get_red = (RelativeLayout) view.findViewById(R.id.rl_get_red);
                tv_red_desc = (TextView) view.findViewById(R.id.tv_red_desc);
                // Built from the number of packets and the post text, e.g. 3 and "X" give
                // "3个红包等你来抢，X。".
                red_desc = mCommBean.getT_count() + "个红包等你来抢，" + mCommBean.getContent() + "。";
                tv_red_desc.setText(red_desc);
                rl_get_red.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logged-in users who have sent a red packet (pref red_send is 1) get the
                        // grab dialog. Other logged-in users get a toast, and guests are sent to
                        // the login screen with login_register set to "login".
                        if (MainActivity.isLogin) {
                            int red_send = sp.getInt("red_send", 0);
                            if (red_send == 1) {
                                String msg_id = mCommBean.getMsg_id();
                                String desc = mCommBean.getContent();
                                // The dialog receives the presenter and callback interface so it
                                // can act on this post after a grab.
                                NewRobGiftMoneyDialog get_red = new NewRobGiftMoneyDialog(context, msg_id, desc, mCommBean, presenter, circleInterface);
                                get_red.setCanceledOnTouchOutside(false);
                                get_red.show();
                            } else {
                                Toast.makeText(context, "亲，新用户请先发红包，以后就都能抢红包了哦~", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Intent intent = new Intent(context, LoginAndRegisterActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("login_register", "login");
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                });
                // Unlike the other types, this case does not hide ll_red_logs; the code after the
                // switch sets it from the red log list anyway.
                holder.ll_task_record.setVisibility(View.GONE);
                mHolder.display_type.addView(view);
                //广告内容显示
                holder.tv_credit_values.setVisibility(View.GONE);
                break;

        }
        // These log sections are decided here for every type. The list must not be null, because
        // its size is read directly.
        List<RedLogs> redLogsList = mCommBean.getRedLogsList();
        String redLogs = "";
        if (redLogsList.size() == 0) {
            holder.ll_red_logs.setVisibility(View.GONE);
        } else {
            holder.ll_red_logs.setVisibility(View.VISIBLE);
            // Joins entries with "；" and ends the last with ".", e.g. name "A", desc "抢到", price
            // "5.00", currency "元" give "A抢到￥5.00元.".
            for (int a = 0; a < redLogsList.size(); a++) {
                String currency = redLogsList.get(a).getCurrency();
                String price = redLogsList.get(a).getPrice();
                String desc = redLogsList.get(a).getDesc();
                String name = redLogsList.get(a).getName();
                String redLog = "";
                if (a == redLogsList.size() - 1) {
                    redLog = name + desc + "￥" + price + currency + ".";
                } else {
                    redLog = name + desc + "￥" + price + currency + "；";
                }
                redLogs += redLog;
            }
            // "￥" followed by digits matches "￥5" in "￥5.00元", and the span runs three characters
            // past the match to colour "￥5.00".
            Pattern p = Pattern.compile("￥" + "\\d+");
            Matcher matcher = p.matcher(redLogs);
            SpannableStringBuilder style = new SpannableStringBuilder(redLogs);
            while (matcher.find()) {
                style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red_logs)), matcher.start(), matcher.end() + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            holder.red_record.setText(style);
        }
        //任务流水并显示
        final List<TaskLogs> taskLogsList = mCommBean.getTaskLogsList();
        String taskLogs = "";
        Log.i("sadda", taskLogsList.size() + "," + position + "," + "size");
        if (taskLogsList.size() == 0) {
            holder.ll_task_record.setVisibility(View.GONE);
        } else {
            holder.ll_task_record.setVisibility(View.VISIBLE);
            for (int a = 0; a < taskLogsList.size(); a++) {
                String currency = taskLogsList.get(a).getCurrency();
                String price = taskLogsList.get(a).getPrice();
                String desc = taskLogsList.get(a).getDesc();
                String name = taskLogsList.get(a).getName();
                String taskLog = "";
                if (a == taskLogsList.size() - 1) {
                    taskLog = name + desc + "￥" + price + currency + ".";
                } else {
                    taskLog = name + desc + "￥" + price + currency + "；";
                }
                taskLogs += taskLog;
            }
            Pattern pattern = Pattern.compile("￥" + "\\d+");
            Matcher matcher1 = pattern.matcher(taskLogs);
            SpannableStringBuilder style = new SpannableStringBuilder(taskLogs);
            while (matcher1.find()) {
                style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.task_logs)), matcher1.start(), matcher1.end() + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            holder.task_record.setText(style);
        }
        //判断删除
        final String userId = sp.getString("userId", "");
        final String itemId = String.valueOf(mCommBean.getUid());
        if (userId.equals(itemId) || sp.getInt("red_admin", 0) == 1) {
            holder.delete_own.setVisibility(View.VISIBLE);
            holder.delete_own.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("delete---", userId + "," + itemId);
                    final String msg_id = mCommBean.getMsg_id();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("确认删除吗？");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            // The presenter receives the shared list and the item, so it can
                            // remove the post from the data this adapter shows.
                            presenter.deleteCircle(msg_id, mList, mCommBean);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });
        } else {
            holder.delete_own.setVisibility(View.GONE);
        }

        // Holds the first 13 praise avatars when there are more than 13.
        final List<String> lms = new ArrayList<>();
        // Default overlay tap; the fuzzy branches below replace it whenever the overlay is shown.
        holder.wool_glass.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "头像太模糊，不支持此功能！", Toast.LENGTH_SHORT).show();
            }
        });
        // This is the same element as mCommBean, read a second time.
        final CommBean mainCommBean = (CommBean) mList.get(position);
        final List<Integer> uidList = mainCommBean.getUidPraise();
        final List<String> ims = mainCommBean.getImgPraise();
        uidPraise = mainCommBean.getUidPraise();
        //  评论显示
        final List<ReMark> listCs = mainCommBean.getReMarkList();
        // Comments are laid out by ShowComments into this row's containers; circlePosition tells
        // it which row is meant.
        showComments.showNewNum(listCs, holder.ll_comment_praise, holder.show_ll_comments, holder.comment_show, main_rl,
                holder.tv_more_content, holder.tv_show, sp, mainCommBean, presenter, circlePosition, holder.ll_show, isMain);
        playVideoUrl = mainCommBean.getMaterial();
        // 点赞评论 分享
        holder.snsPopupWindow = new SnsPopupWindow(map.get(position).getContext(), type);
        final SnsPopupWindow snsPopupWindow = holder.snsPopupWindow;
        // The listener holds this post's praise, comment and media data for the like, comment,
        // save and report actions.
        snsPopupWindow.setmItemClickListener(new PopupItemClickListener(ims, mainCommBean, listCs, playVideoUrl, content, uidList));

        //底部的操作
        holder.comm_imageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                snsPopupWindow.showPopupWindow(view);
            }
        });
        // 模糊头像
        Log.i("fuzzy---", fuzzy + "");
        // fuzzy hides or shows the overlay on the avatar, and enter decides whether tapping it
        // opens the profile. With fuzzy 0 and enter 0 the avatar is just disabled. With fuzzy
        // non-zero and enter 0 the overlay only shows a toast.
        if (fuzzy == 0) {
            holder.wool_glass.setVisibility(View.GONE);
            if (enter == 0) {
                holder.portrait.setEnabled(false);
            } else {
                holder.portrait.setEnabled(true);
                holder.portrait.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The uid is committed under Myself_uid before the profile screen starts,
                        // so that screen can read it when it opens.
                        String Myself_uid = String.valueOf(mainCommBean.getUid());
                        editor.putString("Myself_uid", Myself_uid);
                        editor.commit();
                        // 跳转主页
                        Intent i = new Intent(context, HomePageActivity.class);
                        i.putExtra("TYPE", "Myself");
                        i.putExtra("ifHead", "isHead");
                        context.startActivity(i);
                    }
                });
            }
        } else {
            holder.wool_glass.setVisibility(View.VISIBLE);
            if (enter == 0) {
                holder.wool_glass.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(context, "被踩太多模糊了~", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                holder.wool_glass.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String Myself_uid = String.valueOf(mainCommBean.getUid());
                        editor.putString("Myself_uid", Myself_uid);
                        editor.commit();
                        // 跳转主页
                        Intent i = new Intent(context, HomePageActivity.class);
                        i.putExtra("TYPE", "Myself");
                        i.putExtra("ifHead", "isHead");
                        context.startActivity(i);

                    }
                });

            }
        }

        // 显示VIP
        vip = mainCommBean.getVip();
        Log.i("vip_user", vip + "," + position);
        if (vip == 1) {
            holder.im_vip.setVisibility(View.VISIBLE);

        } else {
            holder.im_vip.setVisibility(View.GONE);

        }

        // 赞的显示
        if (ims.size() == 0) {
            holder.show_ll_praise.setVisibility(View.GONE);
        } else {
            holder.ll_comment_praise.setVisibility(View.VISIBLE);
            holder.show_ll_praise.setVisibility(View.VISIBLE);
            if (ims.size() > 11) {
                holder.ll_likes.setVisibility(View.VISIBLE);
                holder.likes_num.setText(ims.size() + "人");
            } else {
                holder.ll_likes.setVisibility(View.GONE);
            }
            holder.ll_likes.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog gets the full avatar and uid lists and the editor, not the 13
                    // shown in the grid.
                    ShowGridViewDialog showGridViewDialog = new ShowGridViewDialog(context, ims, uidList, editor);
                    showGridViewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    showGridViewDialog.show();
                }
            });
            if (ims.size() > 13) {
                for (int d = 0; d < 13; d++) {
                    lms.add(ims.get(d));
                }
                gridImageAdapter = new AlbumGridViewAdapter(context, lms);

            } else {
                gridImageAdapter = new AlbumGridViewAdapter(context, ims);
            }
            holder.gridView.setAdapter(gridImageAdapter);
            holder.gridView.setOnItemClickListener(new ItemClickListener(uidList));
            // 动态设置GridView的高度
            if (ims.size() > 7) {
                ListAdapter listAdapter = holder.gridView.getAdapter();
                // Starts at 26 pixels and adds the measured heights of items 0 and 1, e.g. 26 + 60
                // + 60 = 146 for 60-pixel items. The grid must therefore have at least two items,
                // which holds above 7.
                int totalHeight = 26;
                for (int i = 0; i < 2; i++) {
                    View listItem = listAdapter.getView(i, null, holder.gridView);
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
                ViewGroup.LayoutParams params = holder.gridView.getLayoutParams();
                params.height = totalHeight;
                holder.gridView.setLayoutParams(params);
            }

        }
        // The praise and comment block is hidden only when both are empty, and the divider between
        // them shows only when both are present.
        if (listCs.size() == 0 && ims.size() == 0) {
            holder.ll_comment_praise.setVisibility(View.GONE);
        }
        if (listCs.size() == 0 || ims.size() == 0) {
            holder.v_show_comm.setVisibility(View.GONE);
        } else {
            holder.v_show_comm.setVisibility(View.VISIBLE);
        }
        // 头像和名字内容赋值
        showImage.show(portrait, holder.portrait, false, true, 0);
        if (!TextUtils.isEmpty(content)) {
            // The post text goes into holder.name through UrlUtils.formatUrlString, and the
            // poster's name into holder.content.
            holder.name.setText(UrlUtils.formatUrlString(content));
        }
        holder.name.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);


        holder.content.setText(name);
        // 发送时间
        loadTime(position, pub_time);
    }

    /**
     * 显示发布时间
     *
     * @param position
     */
    public void loadTime(int position, String pub_time) {
        // Compares the current local time field by field with pub_time and writes a relative label
        // into holder.pub_time.
        Calendar c = Calendar.getInstance();
        Log.i("Calendar", c.toString());
        int year = c.get(Calendar.YEAR);        // 获取当前年份
        int month = c.get(Calendar.MONTH) + 1;  // 获取当前月份
        int day = c.get(Calendar.DAY_OF_MONTH); // 获取当前月份的日期号码
        int hour = c.get(Calendar.HOUR_OF_DAY); // 获取当前的小时数(0-23)
        int minute = c.get(Calendar.MINUTE);    // 获取当前的分钟数
        Log.i("time--", pub_time);
        String time = pub_time;
        // pub_time must read year-month-day, a space, then hour:minute. With fewer parts, the
        // indexing or parseInt throws.
        String time_data[] = time.split(" ");
        String left = time_data[0];
        String right = time_data[1];
        String time_left[] = left.split("-");
        String time_right[] = right.split(":");
        int compare_year = Integer.parseInt(time_left[0]);
        int compare_month = Integer.parseInt(time_left[1]);
        int compare_day = Integer.parseInt(time_left[2]);
        int compare_hour = Integer.parseInt(time_right[0]);
        int compare_minute = Integer.parseInt(time_right[1]);
        if (year == compare_year) {
            if (month == compare_month) {
                // Same day: equal minute shows "刚刚", a published 10:20 seen at 10:45 shows
                // "25分钟前", and a gap of two or more hours shows the hour difference.
                if (day == compare_day) {
                    if (hour == compare_hour) {
                        if (minute == compare_minute) {
                            holder.pub_time.setText("刚刚");
                        } else {
                            holder.pub_time.setText(minute - compare_minute + "分钟前");
                        }
                    } else {
                        // Next hour with a smaller minute counts minutes across the hour:
                        // published 10:50 and now 11:20 gives 60 - 50 + 20 = "30分钟前".
                        if (hour - compare_hour == 1) {
                            if (compare_minute > minute) {
                                holder.pub_time.setText(60 - compare_minute + minute + "分钟前");
                            } else {
                                holder.pub_time.setText("1小时前");

                            }
                        } else {
                            holder.pub_time.setText(hour - compare_hour + "小时前");
                        }

                    }
                } else {
                    // One calendar day apart with a later publish hour counts hours across
                    // midnight: published at hour 22 and now hour 3 gives 24 - 19 = "5小时前".
                    // Otherwise it shows "一天前", or the day gap when more than one day apart.
                    if (day - compare_day == 1) {
                        if (compare_hour > hour) {
                            holder.pub_time.setText(24 - (compare_hour - hour) + "小时前");

                        } else {
                            holder.pub_time.setText("一天前");

                        }

                    } else {
                        holder.pub_time.setText(day - compare_day + "天前");

                    }
                }
            } else {

                // Different month in the same year, at 30 days per month: published Mar 20 and now
                // May 10 gives 2 * 30 - 10 = "50天前".
                if (day > compare_day) {
                    holder.pub_time.setText((month - compare_month) * 30 + (day - compare_day) + "天前");
                } else if (day < compare_day) {
                    holder.pub_time.setText((month - compare_month) * 30 - (compare_day - day) + "天前");
                } else {
                    holder.pub_time.setText((month - compare_month) * 30 + "天前");
                }

            }

        } else {
            // Different year: in the same month, with the older day-of-month later, the result is
            // 365 minus the day gap. Dec 20 last year to Dec 5 gives "350天前". A later month of
            // last year counts 30 days a month: Dec 28 to Jan 3 gives 30 - 25 = "5天前".
            // Otherwise only the year difference is shown.
            if (compare_month == month) {
                if (compare_day > day) {
                    holder.pub_time.setText(365 - (compare_day - day) + "天前");

                } else {
                    holder.pub_time.setText(year - compare_year + "年前");


                }
            } else if (year - compare_year == 1 && compare_month > month) {
                holder.pub_time.setText((month + 12 - compare_month) * 30 + (day - compare_day) + "天前");
            } else {
                holder.pub_time.setText(year - compare_year + "年前");
            }

        }

    }


    /**
     * 语音
     *
     * @param playUrl
     */
    public void isToPlay(final String playUrl, final int position, final Object object, final boolean whereFrom) {
        // With whereFrom true, object is a CommBean; with false, an MtaskBean. Its desc gives the
        // number of ticks before the row resets, or 6 when empty. The clip is prepared in the
        // background and starts, with the ticks, once it is ready.
        try {
            // The previous clip's player, also one whose row has reset on its own, is released
            // before it is replaced.
            if (mPlayer != null) {
                mPlayer.release();
            }
            // Each play uses a fresh MediaPlayer; isToPause releases the old one, so a paused clip
            // resumes from its start.
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(playUrl);
            // The row at this position must have been bound as a voice row, or these lookups
            // return null.
            mAnimation = (ImageView) map_voice.get(position);
            tv_play = (ImageView) map_play.get(position);
            tv_play.setVisibility(View.GONE);
            mAnimation.setVisibility(View.VISIBLE);
            mAnimation.setImageResource(R.drawable.voice_fc_animation);
            // The animation drawable is taken from the image just set, so the drawable resource
            // must be an animation list.
            animationDrawable = (AnimationDrawable) mAnimation.getDrawable();
            animationDrawable.start();
            // A new Timer is needed each time because a Timer cannot schedule tasks again once
            // cancelled.
            voiceTimer = new Timer();
            // Once the clip is prepared, the task fires at once and then every 1000 ms, each time
            // posting PLAY_VOICE to handler. A desc of "5" resets on the fifth tick, about 4 s
            // after start.
            final TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = PLAY_VOICE;
                    if (whereFrom) {
                        CommBean mCommBean = (CommBean) object;
                        if (TextUtils.isEmpty(mCommBean.getDesc())) {
                            message.arg1 = 6;
                        } else {
                            // A non-numeric desc throws from parseInt here on the timer thread.
                            message.arg1 = Integer.parseInt(mCommBean.getDesc());
                        }
                    } else {
                        MtaskBean mtaskBean = (MtaskBean) object;
                        if (TextUtils.isEmpty(mtaskBean.getDesc())) {
                            message.arg1 = 6;
                        } else {
                            message.arg1 = Integer.parseInt(mtaskBean.getDesc());
                        }

                    }

                    // The count and the reset are done in handler, which runs on the thread whose
                    // Looper it was created with, not on the timer thread.
                    handler.sendMessage(message);
                }
            };
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    voiceTimer.schedule(task, 0, 1000);
                }
            });
            // A clip that fails to load or to play resets its row and the flags as at its end.
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    isToPause();
                    mPlayer = null;
                    isPlay = false;
                    isOther = true;
                    isPause = false;
                    return true;
                }
            });
            // Preparation runs asynchronously, so this returns at once, and the clip starts only
            // in onPrepared.
            mPlayer.prepareAsync();
        } catch (IOException e) {
            // If setDataSource throws, the row's icons are left as they were, the player is
            // dropped and, once this tap has been handled, no clip counts as started.
            e.printStackTrace();
            // If setDataSource throws, mPlayer already holds the new player, so it is this one
            // that is released.
            mPlayer.release();
            mPlayer = null;
            // Posted rather than set directly, so it runs after the click handler's own flag
            // changes, which would otherwise undo it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    isPlay = false;
                    isOther = true;
                    isPause = false;
                }
            });
        }
    }

    /**
     * Expects mPlayer, voiceTimer, animationDrawable, mAnimation and tv_play to have been set by an
     * earlier isToPlay. The player is released, so resuming goes through isToPlay with a new
     * MediaPlayer and starts from the beginning.
     */
    public void isToPause() {
        // reset(), unlike stop(), is allowed while the clip is still being prepared or after an
        // error.
        mPlayer.reset();
        // Released after the reset, so this player cannot be restarted; the next play goes through
        // isToPlay.
        mPlayer.release();
        // Stopping the ticks here stops handler from resetting the row later for a clip that no
        // longer plays.
        voiceTimer.cancel();
        voiceTicks = 0;
        animationDrawable.stop();
        mAnimation.setVisibility(View.GONE);
        tv_play.setVisibility(View.VISIBLE);
    }

    /**
     * Handles messages on the thread that created the adapter.
     */
    private Handler handler = new Handler() {
        @Override

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PLAY_VOICE:
                    // Counts ticks and compares them as text with arg1, so a desc of "5" matches
                    // on the fifth tick.
                    String mins = ++voiceTicks + "";
                    Log.i("mins222---", "" + mins);
                    int a = msg.arg1;
                    if (mins.equals("" + a)) {
                        // 重置状态
                        voiceTimer.cancel();
                        voiceTicks = 0;
                        // The player is not released here; it stays assigned until the next
                        // isToPlay releases it.
                        animationDrawable = (AnimationDrawable) mAnimation.getDrawable();
                        animationDrawable.stop();
                        tv_play.setVisibility(View.VISIBLE);
                        mAnimation.setVisibility(View.GONE);
                        // Clearing all three flags makes the next tap on any voice row count as a
                        // first play.
                        isPlay = false;
                        isOther = true;
                        isPause = false;
                    }
                    break;
                case FAIL:
                    // Expects the progress dialog passed to the constructor.
                    mm_progressDlg.cancel();
                    Toast.makeText(context, "下载失败，请重新下载！", Toast.LENGTH_LONG).show();
                    break;
            }
        }

    };


    /**
     * context must be usable as an Activity context for startActivity and dialogs. The default
     * shared preferences supply the login, user and red-packet flags that setData and the
     * listeners read.
     */
    public CircleAdapter(Context context, List mList, String replace, String prefix, String suffix, ShowComments showComments
            , RelativeLayout main_rl, EditText editText, ProgressDialog mm_progressDlg, CircleMedium presenter, CircleInterface circleInterface) {
        this.context = context;
        this.mList = mList;
        this.replace = replace;
        this.prefix = prefix;
        this.suffix = suffix;
        this.presenter = presenter;
        this.showComments = showComments;
        this.main_rl = main_rl;
        this.editText = editText;
        this.mm_progressDlg = mm_progressDlg;
        this.circleInterface = circleInterface;
        // The editor is shared by every listener that writes Myself_uid before opening a profile.
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sp.edit();
        layoutInflater = LayoutInflater.from(this.context);
    }

    /**
     * Leaves context, inflater, preferences and presenter unset, so rows can only be bound through
     * the other constructor.
     */
    public CircleAdapter() {
    }

    /**
     * Child views of one inflated row, looked up once in getView and stored as the row's tag.
     */
    class VideoViewHolder {
        public LinearLayout comment_content;
        public ImageView portrait;
        public ExpandTextView name;
        public TextView content;
        public TextView tv_credit_values;//积分
        public TextView pub_time;
        public ImageButton comm_imageButton;
        private LinearLayout ll_comment_praise;
        /**
         * Replaced on every bind with a popup that matches the current post.
         */
        public SnsPopupWindow snsPopupWindow;
        private Button btn_goTask;
        public GridView gridView;
        public TextView red_record;
        public TextView task_record;
        //动态显示
        private LinearLayout display_type;
        private LinearLayout display_Ad;
        public RelativeLayout btn_rl;
        public TextView duration;

        //评论
        public LinearLayout ll_show;
        public TextView tv_show;
        public LinearLayout tv_more_content;
        //赞
        private LinearLayout show_ll_praise;
        private LinearLayout show_ll_comments;
        //验证
        public ImageView im_vip;
        public ImageView wool_glass;
        public ImageView iv_via;
        public ImageView iv_top2;
        public ImageView iv_top1;
        private RotateTextView tv_income;
        public TextView likes_num;
        private LinearLayout ll_likes;
        public TextView delete_own;
        public LinearLayout comment_show;
        public View v_show_comm;
        public LinearLayout ll_red_logs;
        public LinearLayout ll_task_record;
    }

    /**
     * One listener per bind, holding the post and its lists; the popup item index selects the
     * action.
     */
    private class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {
        private List<String> lists;
        private CommBean mCircleItem;
        private List<ReMark> listCms;
        private String playUrl;
        private String content;
        /**
         * Time of the last accepted like for this listener; used to ignore taps closer than 700
         * ms.
         */
        private long mLasttime = 0;
        /**
         * The file downloaded last; each download in the save action overwrites it.
         */
        private File file;
        private List<Integer> uidList;

        public PopupItemClickListener(List<String> lists, CommBean cbn, List<ReMark> list, String playUrl, String content
                , List<Integer> uidList) {
            this.lists = lists;
            this.mCircleItem = cbn;
            this.listCms = list;
            this.playUrl = playUrl;
            this.content = content;
            this.uidList = uidList;
        }

        @Override
        public void onItemClick(ActionItem actionitem, int position) {

            switch (position) {

                case 0:    //赞
                    // Likes need login, and a second tap within 700 ms of the last accepted one is
                    // dropped.
                    if (MainActivity.isLogin) {
                        if (System.currentTimeMillis() - mLasttime < 700)
                            return;
                        mLasttime = System.currentTimeMillis();
                        // The presenter gets the avatar and uid lists of this post so it can
                        // update the praise data.
                        presenter.addFavort(lists, mCircleItem, sp, uidList);
                    } else {
                        Intent intent = new Intent(context, LoginAndRegisterActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("login_register", "login");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }

                    break;

                case 1:
                    //评论
                    if (MainActivity.isLogin) {

                        // Commenting requires the pref red_send to be non-zero; 0 only shows a
                        // hint.
                        int send_red = sp.getInt("red_send", 0);
                        if (send_red == 0) {
                            Toast.makeText(context, "亲，只要发过一次红包就可以随时评论了", Toast.LENGTH_SHORT).show();
                        } else {
                            // mCircleItem评论的那条说说
                            CommentConfig config = new CommentConfig();
                            config.c_portrait = sp.getString("portrait", "");
                            config.c_name = sp.getString("userName", "");
                            config.c_lists = listCms;
                            config.setC_circleItem(mCircleItem);
                            config.todo = 0;
                            config.type = "public";
                            presenter.showEditTextBody(config);
                            editText.setText("");
                        }
                    } else {
                        Intent intent = new Intent(context, LoginAndRegisterActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("login_register", "login");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                    break;

                case 2:
                    if (MainActivity.isLogin) {
                        Log.i("AAA", "onItemClick: circleAdapter");
                        // Set before the thread below starts, so the thread reads the image list
                        // of this post.
                        imgList = mCircleItem.getImage_picture();
                        int type = mCircleItem.getType();

                        // Video and voice posts save their media file; other types copy the text
                        // to the clipboard and save every image.
                        if (type == TYPE_VIDEO || type == TYPE_VOICE) {
                            Log.i("AAA", "onItemClick: 1");
                            mm_progressDlg.show(); // 开启圆圈滚动条
                            if (playUrl != null) {
                                // Downloads off the UI thread, then broadcasts a media-scanner
                                // request for the file so it shows up in the gallery.
                                new Thread() {

                                    @Override
                                    public void run() {
                                        super.run();
                                        Log.e("playUrldd", playUrl);
                                        file = DownloadUtils.downloadProgress(playUrl, mm_progressDlg, context);
                                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        Uri contentUri = Uri.fromFile(file);
                                        intent.setData(contentUri);
                                        context.sendBroadcast(intent);

                                        // The "saved" toast appears only when the context is a
                                        // CircleFriendsActivity, which gives access to
                                        // runOnUiThread.
                                        if (context instanceof CircleFriendsActivity) {
                                            ((CircleFriendsActivity) context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(context, "已保存到本地", Toast.LENGTH_SHORT).show();

                                                }
                                            });
                                        }
                                    }
                                }.start();
                            }
                        } else {
                            Log.i("AAA", "onItemClick: 2");
                            ClipBoradUtil.setInfo(context, mCircleItem.getContent());
                            // An empty image list shows a toast instead of starting a download.
                            if (imgList.size() == 0) {
                                Toast.makeText(context, "该图片不存在！", Toast.LENGTH_SHORT).show();
                            } else {
                                mm_progressDlg.show(); // 开启圆圈滚动条
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        // Images download one after another on the same thread,
                                        // each followed by its own scan broadcast.
                                        for (int i = 0; i < imgList.size(); i++) {
                                            String mUrl = imgList.get(i);
                                            file = DownloadUtils.downProgress(mUrl, mm_progressDlg, context, circleInterface);
                                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                            Uri contentUri = Uri.fromFile(file);
                                            intent.setData(contentUri);
                                            context.sendBroadcast(intent);
                                        }
                                        if (context instanceof CircleFriendsActivity) {
                                            ((CircleFriendsActivity) context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(context, "已保存到本地", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    }
                                }.start();
                            }
                        }
                    } else {
                        Intent intent = new Intent(context, LoginAndRegisterActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("login_register", "login");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }

                    break;
                case 3: // 举报
                    if (MainActivity.isLogin) {
                        // Reporting goes to the presenter with the post and preferences; guests
                        // are sent to login first.
                        presenter.addPress(mCircleItem, sp);
                    } else {
                        Intent intent = new Intent(context, LoginAndRegisterActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("login_register", "login");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                    break;
            }
        }

        private List<String> imgList;

    }

    /**
     * 显示赞列表item点击
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        private List<Integer> uidList;

        public ItemClickListener(List<Integer> uidList) {
            this.uidList = uidList;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            Log.i("onItemClick", view.toString());
            // The uid is committed under Myself_uid before the profile screen starts, as for the
            // avatar tap in setData.
            String Myself_uid = String.valueOf(uidList.get(position));
            editor.putString("Myself_uid", Myself_uid);
            editor.commit();
            // 跳转主页
            Intent intent = new Intent(context, HomePageActivity.class);
            intent.putExtra("TYPE", "Myself");
            intent.putExtra("ifHead", "isHead");
            context.startActivity(intent);
        }
    }
}
