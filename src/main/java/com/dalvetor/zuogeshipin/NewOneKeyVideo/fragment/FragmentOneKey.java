/*
 * Fragment with a link field and an import button that downloads the linked video to external
 * storage. The click handler checks the text, then hands it to download, which runs the HTTP fetch
 * on a new thread and writes the body into a timestamped file. It reports the result through the
 * hosting OneKeyVideoActivity's downFail and downSuccess, so the fragment must sit inside that
 * activity.
 */
package com.dalvetor.zuogeshipin.NewOneKeyVideo.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalvetor.zuogeshipin.NewOneKeyVideo.OneKeyVideoActivity;
import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.util.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一键导入：把链接上的视频下载到手机
 */
public class FragmentOneKey extends Fragment {
    private EditText et_link;
    private Button btn_import;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one_key, container, false);
        et_link = (EditText) view.findViewById(R.id.et_link);
        btn_import = (Button) view.findViewById(R.id.btn_import);
        btn_import.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = et_link.getText().toString().trim();
                // Surrounding spaces are trimmed first, so a link made only of spaces counts as
                // empty and is refused.
                if (TextUtils.isEmpty(link)) {
                    Toast.makeText(getActivity(), "请输入视频链接", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The cast throws ClassCastException if the fragment is hosted by any other
                // activity.
                download(link, (OneKeyVideoActivity) getActivity());
            }
        });
        return view;
    }

    /**
     * 在子线程下载视频到 SD 卡的 video 目录，结果交给页面提示
     */
    private void download(final String link, final OneKeyVideoActivity activity) {
        // The network read runs off the main thread, where Android forbids network access.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(HttpUtil.rewrite(link)).openConnection();
                    // Ten-second limits on connect and read stop a stalled server from holding the
                    // thread forever; a timeout lands in the catch and reports failure.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // Any status other than 200, including redirects, counts as a failure before
                    // any file is created.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        activity.downFail();
                        return;
                    }
                    File dir = new File(Environment.getExternalStorageDirectory(), "video");
                    // The result is ignored; if the directory cannot be made, opening the file
                    // throws and the catch reports failure.
                    dir.mkdirs();
                    // Named by the current time in milliseconds, so downloads made at different
                    // moments never share a name.
                    File file = new File(dir, System.currentTimeMillis() + ".mp4");
                    InputStream in = conn.getInputStream();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int len;
                    // read returns -1 at end of stream, which ends the loop.
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                    out.close();
                    in.close();
                    // Both callbacks run on this worker thread, not the UI thread.
                    activity.downSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.downFail();
                }
            }
        }).start();
    }
}
