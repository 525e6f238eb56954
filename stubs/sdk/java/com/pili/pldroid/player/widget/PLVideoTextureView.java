// Stands in for the Pili player SDK's video view (a native RTMP player that cannot run here).
// It records the path and play state; start() tries a TCP connection to the path's host and port
// off the main thread and reports error -2002 through the error listener when it is refused.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

import java.net.InetSocketAddress;
import java.net.Socket;

public class PLVideoTextureView extends FrameLayout {
    private String path;
    private volatile boolean playing;
    private volatile int starts;
    private PLMediaPlayer.OnErrorListener errorListener;
    private Handler handler = new Handler(Looper.getMainLooper());

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        this.path = path;
    }

    public String getVideoPath() {
        return path;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** How many times start() was called. */
    public int getStarts() {
        return starts;
    }

    public void start() {
        playing = true;
        starts++;
        final Uri uri = Uri.parse(path);
        if (uri.getHost() == null || uri.getPort() < 0) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), 2000);
                } catch (Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            playing = false;
                            if (errorListener != null) {
                                errorListener.onError(null, -2002);
                            }
                        }
                    });
                }
            }
        }.start();
    }

    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
    }

    public void setBufferingIndicator(View view) {
    }

    public void setAVOptions(AVOptions options) {
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }
}
