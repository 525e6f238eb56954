/*
 * This splash screen asks a server for start-screen info 500 ms after creation, shows the returned
 * start image with a countdown badge, and decides whether a newer APK should be installed,
 * downloaded, or skipped before it moves on to MainActivity. Moving on always goes through the
 * "run_into_mainActivity" broadcast, which this activity registers for itself; the receiver waits
 * one second and opens MainActivity unless the image was tapped, which the static isClick flag
 * records. Default preferences carry downurl and m_appNameStr, and are read for fileLength. A
 * "startImage" preferences file caches the image URL so that the onFailure path can still show it.
 * An APK fetched by downFile is written to external storage under m_appNameStr; Install then shows
 * a dialog on the main thread that can hand the file to the system installer.
 */
package com.dalvetor.zuogeshipin.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.bean.updateBean;
import com.dalvetor.zuogeshipin.common.BaseActivity;
import com.dalvetor.zuogeshipin.common.MyApplication;
import com.dalvetor.zuogeshipin.common.NetWorkUtil;
import com.dalvetor.zuogeshipin.receiver.DownLoadService;
import com.dalvetor.zuogeshipin.util.HttpUtil;
import com.dalvetor.zuogeshipin.util.showImage;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.HttpGet;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Moving on to MainActivity is signalled by a broadcast rather than a direct call, so the splash
 * image click, the countdown, the update dialogs and delayed handler messages all share one exit
 * path with a one-second grace period.
 */
public class SplashActivity extends BaseActivity {
    /**
     * The app mark from MyApplication, sent as the "mark" request parameter and used as the prefix
     * of the APK file name.
     */
    private String mark;
    private ImageView startImage;
    /**
     * Link returned with the start image; passed to MainActivity as "posturl" when the user taps
     * the image.
     */
    private String start_link;
    /**
     * Countdown badge: it shows time_start2, then time_start1, and is then hidden.
     */
    private ImageView tvtime;

    private NetworkInfo networkInfo;
    /**
     * Network type captured in onCreate. It stays 0 when there is no active network, and 0 equals
     * ConnectivityManager.TYPE_MOBILE, so no network takes the non-Wi-Fi branch of the update
     * logic.
     */
    private int type;
    /**
     * Message codes for handler: STARTIMAGE fetches start info, OPEN sends the jump broadcast,
     * TIME steps the badge.
     */
    private final int STARTIMAGE = 101;
    private final int OPEN = 110;
    private final int TIME = 119;
    /**
     * Countdown value for TIME messages; each message lowers it by one, starting from 3.
     */
    private int time = 3;
    private Context context;
    /**
     * APK download URL from the start-info response; doNewVersionUpdate only downloads when this
     * is non-null.
     */
    private String download;
    /**
     * Update description from the start-info response, shown as the message of the Install dialog.
     */
    private String description;
    /**
     * Local APK file name, built as mark + ".apk" + version name. It is rebuilt once a newer
     * version name is known; downFile, SystemInstall and onFailure all resolve it under the
     * external storage root.
     */
    String m_appNameStr;
    String m_newVerName;
    long m_newVerCode;
    ProgressDialog m_progressDlg;
    /**
     * Created on the main thread in initVariable, so that Install can post its dialog from the
     * downFile worker thread.
     */
    Handler m_mainHandler;
    /**
     * Editor of the default preferences, shared by the update dialog and the success path; each
     * change is committed explicitly.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sp;
    private SharedPreferences mySharedPreferences;
    public static boolean isHomeImageReturn = false;
    /**
     * Main-thread handler that drives the splash sequence from delayed messages posted by
     * initVariable and the success path.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME://开始倒计时
                    System.out.println("dx23232c");
                    // Example: the first TIME message takes time from 3 to 2 and shows
                    // time_start2; the next takes it to 1 and shows time_start1; the third takes
                    // it to 0, sets time_start1 again and hides the badge.
                    time--;
                    if (time == 2) {
                        tvtime.setImageDrawable(getResources().getDrawable(R.drawable.time_start2));
                    } else {
                        tvtime.setImageDrawable(getResources().getDrawable(R.drawable.time_start1));
                    }
                    if (time == 0) {
                        tvtime.setVisibility(View.GONE);
                    }
                    break;
                case STARTIMAGE:
                    System.out.println("进来了");

                    // Sent 500 ms after creation by initVariable; starts the network request for
                    // start info.
                    getStartImage();
                    break;
                case OPEN://跳转
                    // Sent 3 s after the non-Wi-Fi no-complete-APK case. The receiver then adds
                    // one more second, so MainActivity opens about 4 s later.
                    context.sendBroadcast(new Intent().setAction("run_into_mainActivity"));
                    break;
            }
        }
    };
    /**
     * Static so the Timer thread in jumpReceiver and the click listener see the same flag. It is
     * reset in onCreate, and once true, the delayed jump does nothing because the click already
     * opened MainActivity.
     */
    public static boolean isClick = false;

    /**
     * Sets up views and preferences, registers jumpReceiver before any jump broadcast can be sent,
     * records the network type, then starts the delayed sequence.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        isClick = false;
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sp.edit();
        startImage = (ImageView) findViewById(R.id.startImage);
        tvtime = (ImageView) findViewById(R.id.tv_time222);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("run_into_mainActivity");
        // Must be paired with the unregisterReceiver call in onDestroy; both use the same
        // jumpReceiver instance.
        registerReceiver(jumpReceiver, intentFilter);
        ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no connection, so type is only set when
        // a network exists.
        networkInfo = connectionManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            type = networkInfo.getType();
        }
        initVariable();

    }

    /**
     * Reads the mark, schedules the start-info request, and prepares the download progress dialog
     * and main-thread handler.
     */
    private void initVariable() {
        mark = MyApplication.getInstance().getMark();

        // The 500 ms delay lets the layout show before the request starts; the request itself runs
        // asynchronously through HttpUtil.
        handler.sendEmptyMessageDelayed(STARTIMAGE, 500);

        // At this point m_newVerName has not been set by any shown path, so this first name is
        // what onFailure looks for. The success path rebuilds the name once a newer version is
        // found.
        m_appNameStr = MyApplication.getInstance().getMark() + ".apk" + m_newVerName;
        m_mainHandler = new Handler();
        // Horizontal, determinate progress dialog. Its title and message are set in the update
        // dialog, and Install cancels it.
        m_progressDlg = new ProgressDialog(this);
        m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_progressDlg.setIndeterminate(false);
    }

    //向服务器发送检查最新版本命令
    private Boolean postCheckNewestVersionCommand2Server() {
        // Posts action=checkNewestVersion and expects a JSON array whose first object has id 1 on
        // success. It then stores verName and verCode and returns true. Any exception, including
        // malformed JSON, resets the name to "" and the code to -1 and returns false.
        Boolean result = false;
        StringBuilder sb_resStr = new StringBuilder();    //服务器返回结果字符串
        try {
            List<NameValuePair> vps = new ArrayList<NameValuePair>();//命令参数列表
            vps.add(new BasicNameValuePair("action", "checkNewestVersion"));
            sb_resStr = Common.post_to_server(vps);
            JSONArray json_array = new JSONArray(sb_resStr.toString());
            // An empty array or an id other than 1 leaves result false without touching the stored
            // version fields.
            if (json_array.length() > 0 && (json_array.getJSONObject(0).getInt("id") == 1)) //id为1表示查询成功完成
            {
                m_newVerName = json_array.getJSONObject(0).getString("verName");
                m_newVerCode = json_array.getJSONObject(0).getLong("verCode");
                Log.i("m_newVerName---", m_newVerName);
                Log.i("m_newVerCode---", m_newVerCode + "");
                result = true;
            }
        } catch (Exception e) {
            Log.e("msg", e.getMessage());
            m_newVerName = "";
            m_newVerCode = -1;
            result = false;
        }
        return result;
    }

    /**
     * Shows a non-cancelable dialog that compares the installed version name and code with
     * m_newVerName and m_newVerCode. The positive button clears login state and starts the
     * download; the negative button sends the jump broadcast.
     */
    private void doNewVersionUpdate() {
        int verCode = NetWorkUtil.getVersionCode(context);
        String verName = NetWorkUtil.getVersionName(context);

        StringBuffer sb = new StringBuffer();
        sb.append("当前版本：");
        sb.append(verName);
        sb.append(" Code:");
        sb.append(verCode);
        sb.append(" ,发现新版本：");
        sb.append(m_newVerName);
        sb.append(" Code:");
        sb.append(m_newVerCode);
        sb.append(" ,是否更新？");
        Dialog dialog = new AlertDialog.Builder(SplashActivity.this)
                .setTitle("软件更新").setMessage(sb.toString())
                .setCancelable(false)
                .setPositiveButton("更新",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Before downloading, all WebView cookies are dropped and the
                                // userId, domain and appName keys are removed and committed, so
                                // the new version starts without the old session.
                                removeCookie(SplashActivity.this);
                                editor.remove("userId");
                                editor.remove("domain");
                                editor.remove("appName");
                                editor.commit();
                                m_progressDlg.setTitle("正在下载");
                                m_progressDlg.setMessage("请稍候...");
                                // userId was just removed and committed, so this reads back ""
                                // unless another writer set it in between.
                                if (!TextUtils.isEmpty(sp.getString("userId", ""))) {
                                    editor.clear();
                                }

                                // download comes from the start-info response; without it no
                                // download starts and the dialog simply closes.
                                if (download != null) {
                                    downFile(download);
                                }
                            }
                        })
                .setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Declining the update goes straight to the shared jump path.
                        sendBroadcast(new Intent().setAction("run_into_mainActivity"));
                    }
                }).create();// 创建

        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * Used whenever no update dialog is needed. It only sends the jump broadcast, and the receiver
     * supplies the one-second delay.
     */
    private void notNewVersionDlgShow() {
        sendBroadcast(new Intent().setAction("run_into_mainActivity"));//发出跳转广播
    }

    /**
     * Downloads url on a new thread into the external storage root under m_appNameStr, in
     * 1024-byte chunks, then calls Install. On ClientProtocolException or IOException the stack
     * trace is printed and Install is not reached.
     */
    private void downFile(final String url) {

        new Thread() {
            public void run() {

                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;
                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    // getContentLength is -1 when the server sends no length; count is then only
                    // accumulated and not printed.
                    long length = entity.getContentLength();
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    if (is != null) {
                        File file = new File(
                                Environment.getExternalStorageDirectory(),
                                m_appNameStr);
                        fileOutputStream = new FileOutputStream(file);
                        byte[] buf = new byte[1024];
                        int ch = -1;
                        int count = 0;
                        // read returns -1 at end of stream, and ch is the number of bytes actually
                        // filled. Example: a 2500-byte body is written as 1024 + 1024 + 452 bytes,
                        // leaving count at 2500.
                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            count += ch;
                            if (length > 0) {
                                System.out.println("count:" + count);
                            }

                        }
                        is.close();
                    }
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    // Install is called from the worker thread; it posts its UI work to
                    // m_mainHandler.
                    Install();

                } catch (ClientProtocolException e) {

                    e.printStackTrace();
                } catch (IOException e) {

                    e.printStackTrace();
                }


            }

        }.start();
    }

    /**
     * Runs on the main thread through m_mainHandler, cancels the progress dialog and shows a
     * non-cancelable dialog. The dialog text is the server description; the StringBuffer built
     * here is not passed to the builder.
     */
    private void Install() {

        m_mainHandler.post(new Runnable() {
            @Override
            public void run() {
                m_progressDlg.cancel();
                System.out.println("sdvsdvdf");
                StringBuffer sb = new StringBuffer();
                sb.append("当前版本：");
                sb.append(NetWorkUtil.getVersionName(context));
                sb.append(" Code:");
                sb.append(NetWorkUtil.getVersionCode(context));
                sb.append(" ,新版本：");
                sb.append(m_newVerName);
                sb.append(" Code:");
                sb.append(m_newVerCode);
                sb.append(" 已经下载成功,是否安装？");
                AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                builder.setMessage(description);

                // The install button hands the APK at m_appNameStr to the system installer.
                builder.setPositiveButton("安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SystemInstall();
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling opens MainActivity without finishing this activity and
                        // without the jump broadcast, so isClick plays no part here.
                        startActivity(new Intent(context,MainActivity.class));
                        dialog.cancel();
                    }
                });

                builder.setCancelable(false);
                builder.create().show();
            }
        });

    }

    /**
     * Opens the APK under the external storage root with ACTION_VIEW and the Android package MIME
     * type, so the system package installer handles it.
     */
    void SystemInstall() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(
                Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), m_appNameStr)),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Returns versionCode of the fixed package named here, or -1 when that package is not
     * installed.
     */
    public static int getVerCode(Context context) {
        int result = -1;
        try {
            result = context.getPackageManager().getPackageInfo(
                    "com.dalvetor.kuosanyun", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("msg", e.getMessage());
        }
        return result;
    }

    /**
     * Returns versionName of the same fixed package, or "" when it is not installed.
     */
    public static String getVerName(Context context) {
        String result = "";
        try {
            result = context.getPackageManager().getPackageInfo(
                    "com.dalvetor.kuosanyun", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("msg", e.getMessage());
        }
        return result;
    }

    /**
     * Checks the server on a background thread, then picks the dialog on the UI thread. An update
     * is offered only when the query succeeds and the server code is strictly greater than the
     * local code.
     */
    class checkNewestVersionAsyncTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            Boolean result = false;
            if (postCheckNewestVersionCommand2Server())
            {
                int vercode = Common.getVerCode(getApplicationContext());
                // Example: server verCode 12 against local 11 gives true; 11 against 11 gives
                // false. A failed query leaves -1, which never exceeds a real version code.
                if (m_newVerCode > vercode) {
                    result = true;
                } else {
                    result = false;
                }
            } else
                result = false;
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // onPostExecute runs on the main thread, so both branches can show dialogs or send
            // broadcasts directly.
            if (result) {
                doNewVersionUpdate();// 更新新版本
            } else {
                notNewVersionDlgShow();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * No request code is handled; results only reach the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            default:
                break;
        }
    }

    /**
     * Single exit point. On the jump action it waits one second on a Timer thread, then opens
     * MainActivity and finishes, unless the start image was already tapped.
     */
    public BroadcastReceiver jumpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == "run_into_mainActivity") {
                // A new one-shot Timer is created per broadcast, so several broadcasts schedule
                // several independent checks; isClick is read when each one fires.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        timer.cancel();
                        System.out.println("isclick：" + isClick);
                        // The check runs one second after the broadcast. A tap within that second
                        // sets isClick, and the tap handler has already started MainActivity.
                        if (!isClick) {
                            // 直接跳转。
                            Intent intent = new Intent(context, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }, 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate; without this the receiver would outlive
        // the activity.
        unregisterReceiver(jumpReceiver);
    }

    /**
     * Clears every WebView cookie. CookieSyncManager.createInstance must run before getInstance,
     * and sync pushes the removal to storage.
     */
    private void removeCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Requests start info with mark, uid (stored userId or ""), os "2" and the device model.
     * Success shows the image, caches its URL and runs the update decision. Failure, or a body
     * that is not a JSON object, falls back to any local APK and the cached image, and ends with
     * the jump broadcast.
     */
    public void getStartImage() {
        String userId = sp.getString("userId", "");
        if (userId.length() == 0) {
            userId = "";
        }
        //首页启动页面图片
        String api_url = "https://api.startinfo.example/api/start/info/";
        RequestParams requestParams = new RequestParams();
        requestParams.put("mark", mark);
        requestParams.put("uid", userId);
        requestParams.put("os", "2");
        requestParams.put("device", Build.MODEL);
        // Callbacks arrive on the main thread, so views, dialogs and services are used directly
        // inside them.
        HttpUtil.get(api_url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                System.out.println("statusCode-------------------" + statusCode);
                String data = new String(responseBody);
                System.out.println("dataererer:" + data);
                try {
                    JSONObject object = new JSONObject(data);
                    int status = object.getInt("status");//判断状态码（和后台约好）
                    // Only status 200 updates the image, links and caches. Any other status skips
                    // this block but still goes on to the version check below on the same body.
                    if (status == 200) {
                        String url = object.getString("start_imgs");//获取图片地址
                        download = object.getString("download");//获取下载地址
                        description = object.getString("description");//APP更新描述内容
                        start_link = object.getString("link");
                        // Persisted as downurl in default preferences so that other components can
                        // read the download address.
                        editor.putString("downurl", download);
                        editor.commit();
                            /* sharedPreferences.edit()，获取Editor对象； * editor.putString(,)，以键值对的方式添加数据；
                             * editor.commit();提交添加的数据
                             * */
                        mySharedPreferences = getSharedPreferences("startImage", MODE_PRIVATE);
                        // This local editor belongs to the "startImage" file and hides the field
                        // of the same name only inside this block.
                        SharedPreferences.Editor editor = mySharedPreferences.edit();
                        if (!editor.equals("")) {
                            // Both branches store the new URL; the first also clears the file
                            // first, so imageUrl is the only entry kept.
                            editor.clear();
                            editor.putString("imageUrl", url);//启动页图片
                            editor.commit();
                        } else {
                            editor.putString("imageUrl", url);//启动页图片
                            editor.commit();
                        }
                        Log.d("start_imgs----", url);
                        tvtime.setVisibility(View.VISIBLE);
                        // Three-second countdown with one-second ticks that only swaps the badge;
                        // onFinish does nothing, so leaving the screen on this path depends on the
                        // update branches below.
                        new CountDownTimer(3000, 1000) {
                            //3秒总时间 1秒减一
                            public void onTick(long millisUntilFinished) {
                                System.out.println("sdcs:" + millisUntilFinished);
                                // Integer division of the remaining time. Example: 2999 ms gives 2
                                // and time_start2, 1999 gives 1 and time_start1, 999 gives 0 and
                                // hides the badge.
                                long k = millisUntilFinished / 1000;
                                if(k==2){
                                    tvtime.setImageDrawable(getResources().getDrawable(R.drawable.time_start2));
                                }else if(k==1){
                                    tvtime.setImageDrawable(getResources().getDrawable(R.drawable.time_start1));
                                }else if(k==0){
                                    tvtime.setVisibility(View.GONE);
                                }
                            }

                            public void onFinish() {
                                System.out.println("dxcs");

                            }
                        }.start();
                        // Loads the image into startImage, with ksystarting as the fallback
                        // drawable.
                        showImage.show(url, startImage, false, true, R.drawable.ksystarting);

                        // A tap opens MainActivity directly with the link and a start-image
                        // marker. It sets isClick first, so any pending jump timer does nothing.
                        startImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                System.out.println("点我a");
                                isClick = true;
                                Intent intent = new Intent(context, MainActivity.class);
                                intent.putExtra("posturl",start_link);
                                intent.putExtra("Start_iamge",true);
                                startActivity(intent);
                                finish();
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not a JSON object is treated as a failed request; the return
                    // keeps the version check from parsing the same body again.
                    onFailure(statusCode, headers, responseBody, e);//不是启动信息，按请求失败处理
                    return;
                }


                // Server headers are only logged; nothing below depends on them.
                for (int i = 0; i < headers.length; i++) {
                    Header header = headers[i];
                    System.out.println("header------------Name:" + header.getName() + ",--Value:" + header.getValue());
                }

                Log.e("responseBody", "responseBody:" + new String(responseBody));
                System.out.println("resultt："+new String(responseBody));
                Gson gson = new Gson();
                // The same body is parsed a second time, with Gson into updateBean, to read
                // version fields.
                updateBean update = gson.fromJson(new String(responseBody), updateBean.class);
                Log.d("update.getVersioncode()", update.getVersioncode() + "");
                // A newer version exists only when the server version code is strictly greater
                // than the installed one; otherwise the else branch just sends the jump broadcast.
                Log.d("getVerCode(context)", NetWorkUtil.getVersionCode(context) + "");
                //更新
                if (update.getVersioncode() > NetWorkUtil.getVersionCode(context)) {//大于现在的版本号 就是有新版本了
                    // Length recorded under fileLength, or -1 when nothing was recorded.
                    long fileLength= sp.getLong("fileLength",-1);//获取下载时记下的文件大小，没有下载过为-1
                    System.out.println("金update.getApp_version()nt：" + update.getApp_version());
                    m_newVerName = update.getApp_version();
                    m_newVerCode = update.getVersioncode();
                    // The name is rebuilt with the real version name and saved as m_appNameStr in
                    // default preferences; here editor is the activity field again, not the
                    // startImage editor.
                    m_appNameStr = MyApplication.getInstance().getMark() + ".apk" + m_newVerName;
                    editor.putString("m_appNameStr",m_appNameStr);
                    editor.commit();
                    boolean isDownloaded=false;
                    //非wifi下
                    if (type != ConnectivityManager.TYPE_WIFI) {
                        // Off Wi-Fi nothing is downloaded. An APK that is already complete is
                        // offered for install; otherwise the jump follows after the OPEN delay.
                        String SDPATH = Environment.getExternalStorageDirectory().getPath() + "//";
                        File apk = new File(SDPATH + m_appNameStr);
                        long apkLength = apk.length();
                        // File.length is 0 for a missing file, so an unrecorded length of -1 never
                        // matches. Example: a recorded 5,000,000 with a file of 5,000,000 counts
                        // as complete; a file of 3,000,000 does not.
                        if(apkLength == fileLength){//下载的apk的大小等于记下的文件大小，就是文件下载完了
                            isDownloaded=true;
                        }
                        System.out.println("xiazaidedaixao1:"+apkLength);
                        // Install is shown without any jump broadcast; MainActivity then opens
                        // only through the dialog's cancel button or after the system installer.
                        if (apk.exists() && isDownloaded) {//存在
                            System.out.println("存在就安装");
                            Install();//安装
                        } else {
                            //不存在
                            handler.sendEmptyMessageDelayed(OPEN,3000);//延迟3秒 发送广播跳转

                        }


                    } else {//wifi下
                        // On Wi-Fi the same completeness test runs, but a missing or partial APK
                        // starts a background download instead of waiting.
                        String SDPATH = Environment.getExternalStorageDirectory().getPath() + "//";
                        File apk = new File(SDPATH + m_appNameStr);
                        long apkLength = apk.length();
                        if(apkLength == fileLength){//下载的apk的大小等于记下的文件大小，就是文件下载完了
                            isDownloaded=true;
                        }
                        System.out.println("xiazaidedaixao:"+apkLength);
                        if (apk.exists() && isDownloaded) {
                            //存在
                            System.out.println("2存在就安装");
                            Install();//安装
                        } else {

                            System.out.println("主线程下载");
                            // DownLoadService is started and the app jumps right away, so the
                            // download continues while MainActivity is open.
                            startService(new Intent(SplashActivity.this, DownLoadService.class));//开启服务下载

                            // Sent without delay; the receiver's one-second timer is the only
                            // pause, so the three-second countdown can still be running when the
                            // screen closes.
                            notNewVersionDlgShow();
                        }
                    }
                } else {
                    // Installed version is current or newer; go straight to the shared jump path.
                    notNewVersionDlgShow();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                //本地有apk就安装
                String SDPATH = Environment.getExternalStorageDirectory().getPath() + "//";
                // m_appNameStr is the initVariable name unless a success path rebuilt it first.
                // Any existing file at that name is offered for install, with no length check
                // here.
                File apk = new File(SDPATH + m_appNameStr);
                if (apk.exists()) {
                    System.out.println("存在就安装");
                    Install();//安装
                }else{
                    Toast.makeText(getBaseContext()," 请检查网络状态",Toast.LENGTH_SHORT).show();
                }


                // Shows the URL cached by the last successful response; when none was cached the
                // empty string is passed and the fallback drawable applies.
                mySharedPreferences = getSharedPreferences("startImage", MODE_PRIVATE);
                String url = mySharedPreferences.getString("imageUrl", "");
                Log.d("url--------", url);
                showImage.show(url, startImage, false, true, R.drawable.ksystarting);

                tvtime.setVisibility(View.VISIBLE);
                // Same three-step badge as the success path, but onFinish sends the jump
                // broadcast, so leaving the screen comes about four seconds after the countdown
                // starts.
                CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
                    //3秒总时间 1秒减一
                    public void onTick(long millisUntilFinished) {
                        System.out.println("sdcs:" + millisUntilFinished);
                        // Once the image is tapped, the badge stops changing; the broadcast at the
                        // end still fires, and the receiver ignores it because isClick is set.
                        if(!isClick) {


                            long k = millisUntilFinished / 1000;
                            if (k == 2) {
                                tvtime.setImageDrawable(getResources().getDrawable(R.drawable.time_start2));
                            } else if (k == 1) {
                                tvtime.setImageDrawable(getResources().getDrawable(R.drawable.time_start1));
                            } else if (k == 0) {
                                tvtime.setVisibility(View.GONE);
                            }
                        }
                    }

                    public void onFinish() {
                        System.out.println("dxcs");
                        // Ends the failure path through the shared receiver. This also runs when
                        // an install dialog is showing, so MainActivity may open over it unless
                        // the image was tapped.
                        context.sendBroadcast(new Intent().setAction("run_into_mainActivity"));//发出跳转广播
                    }
                };
                countDownTimer.start();
            }
        });

    }

    /**
     * Returns the byte count reported by available on a fresh stream over the file. It returns 0
     * when the file does not exist or opening or reading it fails.
     */
    private long getFileSize(File file) {

        long size = 0;
        if (file.exists()){
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // available on a FileInputStream gives the bytes remaining from the current
                // position, which is the whole file for a newly opened stream; the int result caps
                // the reported size at Integer.MAX_VALUE.
                size = fis.available();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return size;

    }

}
