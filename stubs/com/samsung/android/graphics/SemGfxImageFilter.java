// Stands in for Samsung's com.samsung.android.graphics.SemGfxImageFilter (the GPU image filter):
// the blur is a plain box blur on the CPU, two passes (rows, then columns) of the given radius.
package com.samsung.android.graphics;

import android.graphics.Bitmap;

public class SemGfxImageFilter {
    private int mBlurRadius;

    public void setBlurRadius(float radius) {
        mBlurRadius = Math.max(0, Math.round(radius));
    }

    /** A blurred copy of the bitmap; null when it holds no pixels. */
    public Bitmap applyToBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width == 0 || height == 0) {
            return null;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] rows = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            blurLine(pixels, rows, y * width, 1, width);
        }
        for (int x = 0; x < width; x++) {
            blurLine(rows, pixels, x, width, height);
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /** Each pixel of one line becomes the mean of the pixels within the radius, channel by channel. */
    private void blurLine(int[] in, int[] out, int start, int step, int length) {
        int radius = Math.min(mBlurRadius, length - 1);
        for (int i = 0; i < length; i++) {
            int from = Math.max(0, i - radius);
            int to = Math.min(length - 1, i + radius);
            long a = 0, r = 0, g = 0, b = 0;
            for (int j = from; j <= to; j++) {
                int c = in[start + j * step];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            int n = to - from + 1;
            out[start + i * step] = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
        }
    }
}
