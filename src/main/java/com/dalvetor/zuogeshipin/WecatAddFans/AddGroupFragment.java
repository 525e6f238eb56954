/*
 * Web page fragment that loads the "url" argument with JavaScript on and exposes itself to the
 * page as "android". A page call to chooseVideo opens the system video picker through the
 * activity; the activity must forward the result here. onActivityResult resolves the file path,
 * gets the first frame from OneKeyVideoActivity, encodes it as base64 JPEG and passes it with the
 * path to getFirstShot. An "upload_video_success" broadcast then reports the result. The uploading
 * flag makes only the fragment that started an upload react, and only once.
 */
package com.dalvetor.zuogeshipin.WecatAddFans;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dalvetor.zuogeshipin.NewOneKeyVideo.OneKeyVideoActivity;
import com.dalvetor.zuogeshipin.R;

import java.io.ByteArrayOutputStream;

/**
 * 个人导入 / 自行上传：网页（参数 url），网页可要求选择视频上传
 */
public class AddGroupFragment extends Fragment {
    /**
     * Tells this picker's result apart from other results the activity may forward.
     */
    private static final int REQUEST_VIDEO_CODE = 10;
    private WebView web_view;
    private boolean uploading;

    /** 上传结果："status" 为 200 表示成功，只由发起上传的页面显示 */
    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving with no upload started here are ignored; clearing the flag means
            // one toast per upload.
            if (!uploading) {
                return;
            }
            uploading = false;
            // A missing status extra reads as 0 and counts as failure.
            if (intent.getIntExtra("status", 0) == 200) {
                Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as
        // long as the fragment.
        getActivity().registerReceiver(uploadReceiver, new IntentFilter("upload_video_success"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_group, container, false);
        web_view = (WebView) view.findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebViewClient(new WebViewClient());
        web_view.addJavascriptInterface(this, "android");
        // The fragment must be created with arguments holding "url"; without them getArguments
        // returns null.
        web_view.loadUrl(getArguments().getString("url"));
        return view;
    }

    /**
     * 网页调用：选择手机里的视频，结果经页面的 onActivityResult 转回这里
     */
    @JavascriptInterface
    public void chooseVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        // Started on the activity, so the result arrives in the activity's onActivityResult and
        // reaches this fragment only if the activity passes it on.
        getActivity().startActivityForResult(intent, REQUEST_VIDEO_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_VIDEO_CODE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        OneKeyVideoActivity activity = (OneKeyVideoActivity) getActivity();
        String path = videoPath(data.getData());
        // A path that cannot be resolved skips frame extraction, and both cases end in the same
        // "cannot read" toast.
        Bitmap bitmap = path == null ? null : activity.firstPicture(path);
        if (bitmap == null) {
            Toast.makeText(activity, "无法读取该视频", Toast.LENGTH_SHORT).show();
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 on a 0 to 100 scale trades some detail for a smaller base64 string.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // The flag is set before getFirstShot so that a result broadcast sent during that call is
        // still accepted.
        uploading = true;
        activity.getFirstShot(Base64.encodeToString(out.toByteArray(), Base64.DEFAULT), path);
    }

    /** file:// 直接取路径，content:// 查询 _data */
    private String videoPath(Uri uri) {
        // file URIs already carry the path; other URIs go to the content resolver's DATA column,
        // and an empty or null cursor returns null.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = getActivity().getContentResolver().query(uri,
                new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(uploadReceiver);
    }
}
