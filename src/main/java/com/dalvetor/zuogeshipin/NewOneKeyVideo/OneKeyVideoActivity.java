/*
 * A screen with three tabs that share the container R.id.real_fragment: setTabSelection hides
 * every fragment created so far, then adds the chosen one on its first visit and only shows it
 * afterwards, so each tab keeps its state. Tab 1 holds a FragmentOneKey; tabs 2 and 3 each hold an
 * AddGroupFragment opened on a different page URL. It also runs an upload chain: getFirstShot
 * posts a base64 image, then uploadVideo fetches a token and uploads the file, and each outcome
 * ends in a broadcast or a network toast. The "firstVisibleItem" preference is cleared on create
 * and on destroy.
 */
package com.dalvetor.zuogeshipin.NewOneKeyVideo;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvetor.zuogeshipin.NewOneKeyVideo.fragment.FragmentOneKey;
import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.WecatAddFans.AddGroupFragment;
import com.dalvetor.zuogeshipin.common.BaseActivity;
import com.dalvetor.zuogeshipin.forwardVideo.dialog.ForwardVideoDialog;
import com.dalvetor.zuogeshipin.forwardVideo.widget.MediaHelp;
import com.dalvetor.zuogeshipin.util.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyVideoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Video Code
     */
    private static int REQUEST_VIDEO_CODE = 10;
    /**
     * The editor is shared: it clears "firstVisibleItem" and stores "downLoad_url" when a token
     * arrives.
     */
    private SharedPreferences sp;
	private SharedPreferences.Editor editor;

    /**
     * Context
     */
    private Context context;
    /**
     * FragmentManager
     */
    private FragmentManager fragmentManager;
    private ImageView iv_one_key;
    private ImageView iv_personal;
    private ImageView iv_upload;
    private TextView personal;
    private TextView upload;
    private TextView one_key_b;
    private RelativeLayout rl_one_key;
    private RelativeLayout rl_personal;
    private RelativeLayout rl_upload;
    private RelativeLayout btn_back;
    private FragmentOneKey fragmentOneKey;
    private AddGroupFragment personalFragment;
    private AddGroupFragment uploadFragment;
    private ProgressBar bar;
    private TextView tv_progress;
    /**
     * Last upload percentage, from 0 to 100, as set by the progress callback.
     */
    private int progress;
    /**
     * Shown once upload progress arrives, and hidden again when the bar reaches its maximum.
     */
    private RelativeLayout rl_progress;
    /**
     * VideoHelper
     */
    private RelativeLayout video_help_id;
    private RelativeLayout rlTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置 activity 布局;
        setContentView(R.layout.one_key_activity);
        context = this;
        fragmentManager = getFragmentManager();
        sp = PreferenceManager.getDefaultSharedPreferences(context);
		editor = sp.edit();
		// Removes any "firstVisibleItem" left from an earlier visit, so this screen starts without
		// one; onDestroy removes it again.
		editor.remove("firstVisibleItem");
		editor.commit();
        // init view;
        init();
        // Turns off the analytics SDK's automatic per-activity page tracking, while onPause and
        // onResume still report to it.
        MobclickAgent.openActivityDurationTrack(false);
        // init set OnClick Listern;
        initSetOnclickListener();
        // set Default Fragment
        setDefaultFragment();
        DisplayMetrics metric=new DisplayMetrics();
        //获得窗口属性
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
    }

    /**
     * 初始化
     */
    private void init() {
        bar = (ProgressBar) findViewById(R.id.bar);
        rlTitle =(RelativeLayout) findViewById(R.id.rlTitle);
        rlTitle.setBackgroundColor(getResources().getColor(R.color.index_top_color));
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);

        one_key_b = (TextView) findViewById(R.id.one_key_b);
        personal = (TextView) findViewById(R.id.personal);
        upload = (TextView) findViewById(R.id.upload);

        iv_one_key = (ImageView) findViewById(R.id.iv_one_key);
        iv_personal = (ImageView) findViewById(R.id.iv_personal);
        iv_upload = (ImageView) findViewById(R.id.iv_upload);

        rl_one_key = (RelativeLayout) findViewById(R.id.rl_one_key);
        rl_personal = (RelativeLayout) findViewById(R.id.rl_personal);
        rl_upload = (RelativeLayout) findViewById(R.id.rl_upload);
        btn_back = (RelativeLayout) findViewById(R.id.btn_back);
        video_help_id = (RelativeLayout) findViewById(R.id.video_help_id);
    }

    /**
     * 设置点击监听
     */
    private void initSetOnclickListener() {
        rl_one_key.setOnClickListener(this);
        rl_personal.setOnClickListener(this);
        rl_upload.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        video_help_id.setOnClickListener(this);
    }

    /**
     * 设置默认
     */
    private void setDefaultFragment() {
        // 设置第一个Fragment显示
        setTabSelection(1);
    }

    /**
     * FragMent Tag
     * <p>
     * 1 一键导入 2 个人导入 3 自行上传
     */
    private void setTabSelection(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 隐藏全部的Fragment;
        hideFragments(transaction);
        switch (index) {
            case 1:
                if (null == fragmentOneKey) {
                    fragmentOneKey = new FragmentOneKey();
                    transaction.add(R.id.real_fragment, fragmentOneKey, "add");
                } else {
                    transaction.show(fragmentOneKey);
                }
                break;
            case 2:
                if (null == personalFragment) {
                    personalFragment = new AddGroupFragment();
                    // Arguments must be set before the fragment is added, because setArguments
                    // throws once the fragment is attached.
                    setArgumentsOne();
                    transaction.add(R.id.real_fragment, personalFragment, "added");
                } else {
                    transaction.show(personalFragment);
                }
                break;
            case 3:
                if (null == uploadFragment) {
                    uploadFragment = new AddGroupFragment();
                    setArgumentsTwo();
                    transaction.add(R.id.real_fragment, uploadFragment, "add");
                } else {
                    transaction.show(uploadFragment);
                }
                break;
            default:
                break;
        }
        // The commit is asynchronous, and calling it after the state has been saved throws
        // IllegalStateException.
        transaction.commit();
    }

    /**
     * 隐藏全部的Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Each check is needed because a tab's fragment is created only when that tab is first
        // opened.
        if (null != fragmentOneKey) {
            transaction.hide(fragmentOneKey);
        }
        if(null != personalFragment){
            transaction.hide(personalFragment);
        }
        if(null != uploadFragment){
            transaction.hide(uploadFragment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back://返回
                this.finish();
                break;
            case R.id.video_help_id://视频帮助
                new ForwardVideoDialog(context).show();
                break;
            // Each tab case marks only its own indicator as visible and turns its label black and
            // the others white, then switches the fragment.
            case R.id.rl_one_key://一键导入
                iv_one_key.setVisibility(View.VISIBLE);
                iv_personal.setVisibility(View.GONE);
                iv_upload.setVisibility(View.GONE);
                one_key_b.setTextColor(this.getResources().getColor(R.color.black));
                personal.setTextColor(this.getResources().getColor(R.color.white));
                upload.setTextColor(this.getResources().getColor(R.color.white));
                setTabSelection(1);
                break;
            case R.id.rl_personal://个人导入
                iv_one_key.setVisibility(View.GONE);
                iv_personal.setVisibility(View.VISIBLE);
                iv_upload.setVisibility(View.GONE);
                one_key_b.setTextColor(this.getResources().getColor(R.color.white));
                personal.setTextColor(this.getResources().getColor(R.color.black));
                upload.setTextColor(this.getResources().getColor(R.color.white));
                setTabSelection(2);
                break;
            case R.id.rl_upload://自行上传
                iv_one_key.setVisibility(View.GONE);
                iv_personal.setVisibility(View.GONE);
                iv_upload.setVisibility(View.VISIBLE);
                one_key_b.setTextColor(this.getResources().getColor(R.color.white));
                personal.setTextColor(this.getResources().getColor(R.color.white));
                upload.setTextColor(this.getResources().getColor(R.color.black));
                setTabSelection(3);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // MediaHelp is paused, resumed and released in step with this activity's lifecycle.
        MediaHelp.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MediaHelp.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaHelp.release();
        editor.remove("firstVisibleItem");
		editor.commit();
    }

    /**
     * 替换碎片
     *
     * @param transaction
     * @param fragment
     */
    private void addOrShowFragment(android.support.v4.app.FragmentTransaction transaction,
                                   Fragment fragment) {
        // Replaces whatever the container holds and commits at once; it takes a support-library
        // transaction, while setTabSelection uses the framework manager's hide and show.
        transaction.replace(R.id.real_fragment, fragment).commit();
    }

    public void setArgumentsOne() {
        Bundle mBundle = new Bundle();
        mBundle.putString("url", "https://h5.service.example/video/square/?vl=1");
        // Requires personalFragment to be non-null; setTabSelection calls this right after
        // creating it, before adding it.
        personalFragment.setArguments(mBundle);

    }

    public void setArgumentsTwo() {
        Bundle mBundle = new Bundle();
        mBundle.putString("url", "https://h5.service.example/video/upload/?vl=1");
        // Same contract as setArgumentsOne, for uploadFragment with the upload page URL.
        uploadFragment.setArguments(mBundle);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Results go to the tab 3 fragment, or to tab 2's while tab 3 has not been opened; each
    	// exists only after its tab has been opened once.
    	AddGroupFragment fragment = null != uploadFragment ? uploadFragment : personalFragment;
    	if (null != fragment) {
    		fragment.onActivityResult(requestCode, resultCode, data);
    	}
        super.onActivityResult(requestCode, resultCode, data);

    }
    /**
     * 获取视频第一帧的缩略图
     */
    public Bitmap firstPicture(String videoPath){
		//获取视频文件的第一帧
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
		//缩放 (bitmap, 缩放的宽, 缩放的高)
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, 220, 150);
		return bitmap;
	}

	/**
	 * 获取该视频的第一张截图
	 */
	public void getFirstShot(String base64,final String videoPath) {
        // On status 200 the "msg" field is the first-frame image passed to uploadVideo. Any other
        // status broadcasts "upload_video_success" with that status and no firstShotImg. An
        // unreadable reply broadcasts with no status, and a network failure only shows a toast.
        String url = "https://api.image-service.example/api/android/img/";
        RequestParams params = new RequestParams();
        params.put("base64", base64);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              byte[] responseBody) {
            // Decoded with the platform's default charset before JSON parsing.
            String data = new String(responseBody);
            Log.e("data--a--", data);
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.getInt("status")==200){
                    String firstShotImg = jsonObject.getString("msg");
                    uploadVideo(firstShotImg,videoPath);
                }else{
                    sendBroadcast(new Intent("upload_video_success").putExtra("videoPath",videoPath)
                            .putExtra("status",jsonObject.getInt("status")));
                }
            }catch (JSONException e) {
                e.printStackTrace();
                sendBroadcast(new Intent("upload_video_success").putExtra("videoPath",videoPath));
            }
        }
        @Override
        public void onFailure(int statusCode, Header[] headers,
        		byte[] responseBody, Throwable throwable) {
        	throwable.printStackTrace();
        	OneKeyVideoActivity.this.showToast("请检查网络");
        }
        });
    }

    /**
     * Requests an upload token. On status 200 it uploads the file, otherwise it broadcasts at
     * once. The action is "upload_video_success" in both cases, so receivers must read the
     * "status" extra: the upload's own status, or the token request's when no upload ran. An
     * answer that can't be read broadcasts with no status.
     */
    private void uploadVideo(final String firstShotImg,final String videoPath) {

		/** 获取上传凭证并上传视频*/
        String url = "https://api.service.example/api/create/token/";
        RequestParams requestParams = new RequestParams();
        requestParams.put("policy", "CUSTOMER_VIDEO");
        requestParams.put("origin", "CUSTOMER");
        HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                try {
                    JSONObject mObject = new JSONObject(data);
                    Log.i("mObject", mObject.toString());
                    final int status = mObject.getInt("status");
                    // Created before the status check so both branches fill and send the same
                    // intent.
                    final Intent intent = new Intent();
                    if (status==200){
                        final String token = mObject.getString("info");
                        final String key = mObject.getString("key");
                        String url = mObject.getString("url");
                        // The download address is saved before the upload starts, so it is stored
                        // even if the upload then fails.
                        editor.putString("downLoad_url", url);
                		editor.commit();
                        // Always reports not cancelled, so an upload once started runs until it
                        // completes or fails.
                        UpCancellationSignal cancellationSignal = new UpCancellationSignal() {
                            @Override
                            public boolean isCancelled() {
                                return false;
                            }
                        };

                                UpProgressHandler upProgressHandler = new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                // Example: percent 0.374 gives progress 37 and the text "37%"; at
                                // 1.0 the bar reaches 100, and if that is its maximum the panel
                                // hides.
                                rl_progress.setVisibility(View.VISIBLE);
                                progress = (int) (100 * percent);
                                bar.setProgress(progress);
                                tv_progress.setText(progress+"%");
                                if (bar.getProgress()==bar.getMax()){
                                    rl_progress.setVisibility(View.GONE);
                                }

                            }
                        };
                        // Passes no extra parameters, no MIME type and no CRC check, with only the
                        // progress handler and cancellation signal set.
                        UploadOptions uploadOptions = new UploadOptions(null, null, false, upProgressHandler, cancellationSignal);
                        // A new UploadManager is built for each upload, and the file is put under
                        // the key and token from this response.
                        UploadManager uploadManager = new UploadManager();
                        // The completion broadcast carries the upload's status from info. Key and
                        // token come from the token response.
                        uploadManager.put(videoPath, key, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                intent.setAction("upload_video_success");
                                intent.putExtra("firstShotImg",firstShotImg);
                                intent.putExtra("videoPath",videoPath);
                                intent.putExtra("status",info.statusCode);
                                sendBroadcast(intent);
                            }
                        }, uploadOptions);
                    }else{//获取凭证失败，直接广播状态

                        intent.setAction("upload_video_success");
                        intent.putExtra("firstShotImg",firstShotImg);
                        intent.putExtra("videoPath",videoPath);
                        intent.putExtra("status",status);
                        sendBroadcast(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    sendBroadcast(new Intent("upload_video_success").putExtra("firstShotImg",firstShotImg)
                            .putExtra("videoPath",videoPath));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                throwable.printStackTrace();
                // A failed token request (as a failed first-frame request) shows a network toast.
                // Later upload failures broadcast.
                OneKeyVideoActivity.this.showToast("请检查网络");

            }
        });
    }

    /**
	 * 下载结果提示
	 * 
	 */

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 111:
				Toast.makeText(context,
								"下载成功", Toast.LENGTH_SHORT).show();
				break;
			case 112:
				Toast.makeText(context, "下载失败，请重试！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};


	/**
	 * success
	 */
	public void downSuccess() {
		// Message 111 shows the download-success toast.
		handler.sendEmptyMessage(111);
	}

	/**
	 * fail
	 */
	public void downFail() {
		// Message 112 shows the download-failure toast asking the user to retry.
		handler.sendEmptyMessage(112);
	}



}
