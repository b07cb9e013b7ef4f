// Stand-in for Genius' StackBlur: a pure-Java stack blur (its triangle kernel done as two box passes each way); always returns a new bitmap.
package net.qiujuer.genius.blur;

import android.graphics.Bitmap;

public class StackBlur {
    public static Bitmap blurNatively(Bitmap original, int radius, boolean canReuseInBitmap) {
        Bitmap out = original.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth(), h = out.getHeight();
        int[] px = new int[w * h];
        out.getPixels(px, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            blur(px, y * w, 1, w, radius);
        }
        for (int x = 0; x < w; x++) {
            blur(px, x, w, h, radius);
        }
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /** Blurs n pixels from start, step apart: a box over [i-r, i], then one over [i, i+r], edges repeated. */
    private static void blur(int[] px, int start, int step, int n, int r) {
        int[] src = new int[n];
        for (int d : new int[]{-r, 0}) {
            for (int i = 0; i < n; i++) {
                src[i] = px[start + i * step];
                px[start + i * step] = 0;
            }
            for (int shift = 0; shift < 32; shift += 8) {
                int sum = 0;
                for (int k = d; k <= d + r; k++) {
                    sum += src[Math.max(0, Math.min(n - 1, k))] >>> shift & 0xff;
                }
                for (int i = 0; i < n; i++) {
                    px[start + i * step] |= sum / (r + 1) << shift;
                    sum += (src[Math.min(n - 1, i + d + r + 1)] >>> shift & 0xff) - (src[Math.max(0, i + d)] >>> shift & 0xff);
                }
            }
        }
    }
}
