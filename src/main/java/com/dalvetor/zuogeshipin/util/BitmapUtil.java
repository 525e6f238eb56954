package com.dalvetor.zuogeshipin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片处理：下载、叠加、缩放、写字、保存
 */
public class BitmapUtil {

    //根据图片地址下载图片，失败返回null
    public static Bitmap returnBitmap(String url) {
        Bitmap bitmap = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(HttpUtil.rewrite(url)).openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    //把top画在src的x,y处，返回src大小的新图
    public static Bitmap drawBitmapOnSourceBitmap(Bitmap src, Bitmap top, int x, int y) {
        Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(src, 0, 0, null);
        canvas.drawBitmap(top, x, y, null);
        return output;
    }

    //先画back，再把top画在x,y处，返回back大小的新图
    public static Bitmap drawBitmapOnButton(Context context, Bitmap top, Bitmap back, int x, int y) {
        Bitmap output = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(back, 0, 0, null);
        canvas.drawBitmap(top, x, y, null);
        return output;
    }

    //缩放到w*h
    public static Bitmap scaleImage(Bitmap bitmap, int w, int h) {
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    //按w:h的比例居中裁剪
    public static Bitmap scaleImageCenter(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = width * h / w;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * w / h;
        }
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }

    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    //在x,y处按width宽排版写字，超过maxLines的行不画
    public static Bitmap drawTextOnBitmap(Context context, Bitmap bitmap, String text, int color, int size, Typeface typeface,
                                          int x, int y, int width, Layout.Alignment alignment, float spacing, int maxLines) {
        Bitmap output = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(size);
        paint.setTypeface(typeface);
        StaticLayout layout = new StaticLayout(text, paint, width, alignment, spacing, 0, false);
        Canvas canvas = new Canvas(output);
        canvas.translate(x, y);
        if (layout.getLineCount() > maxLines) {
            canvas.clipRect(0, 0, width, layout.getLineTop(maxLines));
        }
        layout.draw(canvas);
        return output;
    }

    //保存到相册（DCIM/Camera），返回文件路径
    public static String savePicture(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
