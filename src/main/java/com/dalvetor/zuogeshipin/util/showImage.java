/*
 * Loads network images into ImageViews: a placeholder goes up first, then an in-memory cache hit
 * or a background download posted back through a main-looper Handler. circle cuts a round copy
 * before it is cached, and wordBitmap draws a translucent text watermark on a copy of a bitmap.
 */
package com.dalvetor.zuogeshipin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 加载网络图片
 */
public class showImage {
    /**
     * Holds at most 32 bitmaps, since LruCache counts entries when sizeOf isn't overridden.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<>(32);
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shows the placeholder (when non-zero), then the picture at url once it is loaded off the
     * main thread; a failed load keeps the placeholder. circle crops it round, cache keeps it in
     * memory for the next call.
     */
    public static void show(final String url, final ImageView imageView, final boolean circle, final boolean cache, int resId) {
        if (resId != 0) {
            imageView.setImageResource(resId);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The key joins the URL and the flag, so a.pngtrue and a.pngfalse are separate round and
        // square entries.
        Bitmap cached = showImage.cache.get(url + circle);
        if (cache && cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // returnBitmap blocks on the network, which is why this runs on its own thread.
                Bitmap bitmap = BitmapUtil.returnBitmap(url);
                if (bitmap == null) {
                    return;
                }
                final Bitmap shown = circle ? circle(bitmap) : bitmap;
                if (cache) {
                    showImage.cache.put(url + circle, shown);
                }
                // Views may only be touched on the main thread, so the result is posted there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(shown);
                    }
                });
            }
        }.start();
    }

    private static Bitmap circle(Bitmap source) {
        // The shader starts at the source's top-left corner, so a 200x100 image gives a 100x100
        // circle cut from its left square.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    /**
     * Adds the watermark: text is drawn at the bottom right of a copy of the bitmap.
     */
    public static Bitmap wordBitmap(Context context, Bitmap bitmap, String text) {
        if (bitmap == null || TextUtils.isEmpty(text)) {
            return bitmap;
        }
        Bitmap output = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(160, 255, 255, 255));
        paint.setShadowLayer(2f, 1f, 1f, Color.argb(160, 0, 0, 0));
        // Sizes follow the width: on a 750px-wide image, the text is 30px with a 25px margin from
        // the right edge and below the baseline.
        paint.setTextSize(output.getWidth() / 25f);
        float x = output.getWidth() - paint.measureText(text) - output.getWidth() / 30f;
        float y = output.getHeight() - output.getWidth() / 30f;
        new Canvas(output).drawText(text, x, y, paint);
        return output;
    }
}
