/*
 * process copies the bitmap's pixels into an int array and runs the box blur four times, each run
 * transposing its output. After the final run the pixels are back in their original orientation,
 * and a new bitmap is built from them.
 */
package com.dalvetor.zuogeshipin.util;

import android.graphics.Bitmap;

/**
 * Blurs a picture: each colour channel is averaged over radius pixels either side, first along the
 * rows, then along the columns, twice (close to a stack blur).
 */
public class StackBlurManager {
    private Bitmap image;

    public StackBlurManager(Bitmap image) {
        this.image = image;
    }

    public Bitmap process(int radius) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        // Each loop pass blurs rows into temp, then blurs temp's rows, which are the original
        // columns, back into pixels, undoing the transpose.
        for (int pass = 0; pass < 2; pass++) {
            blur(pixels, temp, w, h, radius);
            blur(temp, pixels, h, w, radius);
        }
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, w, 0, 0, w, h);
        return output;
    }

    //按行求平均，结果转置写入out（out的行是in的列）
    private static void blur(int[] in, int[] out, int w, int h, int radius) {
        // The window spans 2*radius+1 pixels, and edge pixels repeat beyond the border: a row of
        // 10, 20, 30 at radius 1 becomes 13, 20, 26.
        int div = radius * 2 + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[row + Math.min(Math.max(i, 0), w - 1)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = (a / div) << 24 | (r / div) << 16 | (g / div) << 8 | (b / div);
                // Slides the window: adds the pixel entering on the right and drops the leftmost
                // pixel of the current window, both clamped to the row.
                int p1 = in[row + Math.min(x + radius + 1, w - 1)];
                int p0 = in[row + Math.max(x - radius, 0)];
                a += (p1 >>> 24) - (p0 >>> 24);
                r += ((p1 >> 16) & 0xff) - ((p0 >> 16) & 0xff);
                g += ((p1 >> 8) & 0xff) - ((p0 >> 8) & 0xff);
                b += (p1 & 0xff) - (p0 & 0xff);
            }
        }
    }
}
