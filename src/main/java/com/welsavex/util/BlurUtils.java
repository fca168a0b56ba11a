package com.welsavex.util;

import android.graphics.Bitmap;

/**
 * Box blur on the pixels of a bitmap: one horizontal and one vertical pass of a moving average
 * over 2 * radius + 1 pixels, edges repeated.
 */
public class BlurUtils {

    /**
     * Blurs bitmap itself when canReuseInBitmap (it must then be mutable), otherwise a copy.
     *
     * @return the blurred bitmap
     */
    public static Bitmap blur(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        Bitmap result = canReuseInBitmap ? bitmap : bitmap.copy(bitmap.getConfig(), true);
        if (radius < 1) {
            return result;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        int[] line = new int[Math.max(w, h)];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            blurLine(pixels, y * w, 1, w, radius, line);
        }
        for (int x = 0; x < w; x++) {
            blurLine(pixels, x, w, h, radius, line);
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Averages the n pixels starting at start, step apart, each channel on its own.
     */
    private static void blurLine(int[] pixels, int start, int step, int n, int radius, int[] out) {
        int size = 2 * radius + 1;
        int a = 0, r = 0, g = 0, b = 0;
        for (int i = -radius; i <= radius; i++) {
            int p = pixels[start + clamp(i, n) * step];
            a += p >>> 24;
            r += (p >> 16) & 0xff;
            g += (p >> 8) & 0xff;
            b += p & 0xff;
        }
        for (int i = 0; i < n; i++) {
            out[i] = (a / size) << 24 | (r / size) << 16 | (g / size) << 8 | (b / size);
            int in = pixels[start + clamp(i + radius + 1, n) * step];
            int gone = pixels[start + clamp(i - radius, n) * step];
            a += (in >>> 24) - (gone >>> 24);
            r += ((in >> 16) & 0xff) - ((gone >> 16) & 0xff);
            g += ((in >> 8) & 0xff) - ((gone >> 8) & 0xff);
            b += (in & 0xff) - (gone & 0xff);
        }
        for (int i = 0; i < n; i++) {
            pixels[start + i * step] = out[i];
        }
    }

    private static int clamp(int i, int n) {
        return i < 0 ? 0 : (i >= n ? n - 1 : i);
    }
}
