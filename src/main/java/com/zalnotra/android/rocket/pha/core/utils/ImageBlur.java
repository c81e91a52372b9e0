/*
 * Blurs bitmaps with a stack blur after first shrinking them. fastBlur does this on the caller's
 * thread; asyncBlur does it on a pooled thread through BlurTask, which hands the result to a
 * BlurCallback on the main thread. fastBlur clamps the level, picks a scale from it, downsizes the
 * bitmap and calls stackBlur, retrying with a lower radius when scaling or blurring throws.
 * stackBlur works on a mutable copy: a horizontal pass fills per-channel arrays, and a vertical
 * pass writes back into the pixel array.
 */
package com.zalnotra.android.rocket.pha.core.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Bitmap 模糊处理工具（堆栈模糊），支持同步和后台线程异步处理。
 */
public final class ImageBlur {

    /**
     * Receives either the blurred bitmap or, if blurring failed, the original one; BlurTask calls
     * it on the main thread.
     */
    public interface BlurCallback {
        void onBlurred(@NonNull Bitmap bitmap);
    }

    /**
     * A cached pool reuses idle threads and creates new ones, each named wx_blur_thread, when all
     * are busy, so concurrent blur requests are not queued behind one another.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "wx_blur_thread");
        }
    });

    /**
     * 异步模糊化处理Bitmap（不会改变入参 {#bitmap} 的值）
     * @param radius 模糊半径
     */
    public static void asyncBlur(int radius, @NonNull Bitmap bitmap, @Nullable BlurCallback callback) {
        BlurTask task = new BlurTask(radius, bitmap, callback);
        executor.execute(task);
    }

    /**
     * 高效模糊化处理Bitmap（不会改变入参 {#bitmap} 的值）
     * @param level 模糊半径
     */
    @NonNull
    public static Bitmap fastBlur(@NonNull Bitmap bitmap, final int level) {
        System.currentTimeMillis();

        // The level is clamped to 0..10, so -4 becomes 0 and 25 becomes 10; a level of 0 returns
        // the input bitmap unchanged.
        int l = Math.min(10, Math.max(0, level)); //避免负半径问题
        if (l == 0) {
            return bitmap;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > 0 && height > 0) {
            double inSampleSize;
            // Higher levels shrink harder: levels 1-3 halve each side, 4-8 quarter it and 9-10
            // take an eighth. A 400x200 bitmap at level 5 becomes 100x50 before blurring, and that
            // smaller blurred bitmap is what is returned.
            if (l <= 3) {
                inSampleSize = 0.5;
            } else if (l <= 8) {
                inSampleSize = 0.25;
            } else {// (l > 8 && l <= 10)
                inSampleSize = 0.125;
            }

            final int FACTOR = 3; //最多尝试次数
            // If this first scale throws, the original bitmap is returned.
            Bitmap outBitmap;
            try {
                // Truncation can give a zero side: width 7 at 0.125 gives 0, which makes
                // createScaledBitmap throw IllegalArgumentException, so the original is returned
                // here.
                outBitmap = Bitmap.createScaledBitmap(bitmap, (int) (inSampleSize * width), (int) (inSampleSize * height), true);
            } catch (Exception e) {
                return bitmap;
            }
            // Up to three rounds, lowering the radius by one after each failure. For level 10,
            // round 0 blurs the 1/8 copy at radius 10 and round 1 at radius 9. Round 2 drops to 8,
            // rescales to 1/4 and blurs at 8. If all three rounds throw, the original is returned.
            for (int index = 0; index < FACTOR; index++) {
                // Reached only when an earlier round has lowered l to 0, for example level 1
                // failing once; the input is then returned unblurred.
                if (l == 0) {
                    return bitmap;
                }

                double newSampleSize;
                if (l <= 3) {
                    newSampleSize = 0.5;
                } else if (l <= 8) {
                    newSampleSize = 0.25;
                } else {// (l > 8 && l <= 10)
                    newSampleSize = 0.125;
                }
                // 缩放失败时跳过本次模糊，降低半径后重试
                scaleFailed:
                {
                    // Rescales only when the lowered level crosses into another scale band. If
                    // that rescale throws, inSampleSize still advances and this round's blur is
                    // skipped. outBitmap then keeps its earlier size for the next round.
                    if (newSampleSize != inSampleSize) {
                        try {
                            outBitmap = Bitmap.createScaledBitmap(bitmap, (int) (newSampleSize * width), (int) (newSampleSize * height), true);
                            inSampleSize = newSampleSize;
                        } catch (Exception e) {
                            inSampleSize = newSampleSize;
                            break scaleFailed;
                        }
                    }

                    try {
                        Bitmap blurred = stackBlur(outBitmap, l);
                        System.currentTimeMillis();
                        AggregateMonitor.triggerDebugHookSafe();
                        return blurred;
                    } catch (Exception e) {
                    }
                }
                AggregateMonitor.triggerDebugHookSafe();
                l--;
                l = Math.max(0, l); //避免负半径问题
            }

            System.currentTimeMillis();
            AggregateMonitor.triggerDebugHookSafe();
        }

        return bitmap;
    }


    /**
     * 堆栈模糊（Stack Blur）效果处理。
     */
    public static Bitmap stackBlur(Bitmap src, int radius) {
        // Works on a mutable copy, so the caller's bitmap keeps its pixels; a radius below 1
        // returns null rather than the copy.
        src = src.copy(src.getConfig(), true);
        if (radius < 1) {
            return (null);
        }

        int w = src.getWidth();
        int h = src.getHeight();
        int[] pix = new int[w * h];
        src.getPixels(pix, 0, w, 0, 0, w, h);

        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        int div = radius + radius + 1;

        int r[] = new int[wh];
        int g[] = new int[wh];
        int b[] = new int[wh];
        int rSum, gSum, bSum, x, y, i, p, yp, yi, yw;
        int vMin[] = new int[Math.max(w, h)];

        // The triangular weights 1..radius+1..1 sum to (radius+1)^2, for example 1+2+3+2+1 = 9 for
        // radius 2. dv turns every possible weighted channel sum (at most 255*9 = 2295, below
        // 256*9) into the average by lookup instead of division.
        int divSum = (div + 1) >> 1;
        divSum *= divSum;
        int temp = 256 * divSum;
        int dv[] = new int[temp];
        for (i = 0; i < temp; i++) {
            dv[i] = (i / divSum);
        }

        yi = 0;
        yw = 0;

        int stack[][] = new int[div][3];
        int stackPointer;
        int stackStart;
        int rbs;
        int r1 = radius + 1;
        // The out sums cover the centre and left half of the window, whose weights fall as the
        // window moves; the in sums cover the right half, whose weights rise.
        int routSum, goutSum, boutSum;
        int rinSum, ginSum, binSum;

        for (y = 0; y < h; y++) {
            rinSum = ginSum = binSum = routSum = goutSum = boutSum = rSum = gSum = bSum = 0;
            for (i = -radius; i <= radius; i++) {
                // Offsets outside the row are clamped to its first or last pixel, so the edges
                // repeat their border colour.
                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                int sir[] = stack[i + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                rbs = r1 - Math.abs(i);
                rSum += sir[0] * rbs;
                gSum += sir[1] * rbs;
                bSum += sir[2] * rbs;
                if (i > 0) {
                    rinSum += sir[0];
                    ginSum += sir[1];
                    binSum += sir[2];
                } else {
                    routSum += sir[0];
                    goutSum += sir[1];
                    boutSum += sir[2];
                }
            }
            stackPointer = radius;

            for (x = 0; x < w; x++) {
                r[yi] = dv[rSum];
                g[yi] = dv[gSum];
                b[yi] = dv[bSum];
                rSum -= routSum;
                gSum -= goutSum;
                bSum -= boutSum;
                // stackStart % div is the oldest, leftmost entry; its slot is reused for the pixel
                // entering on the right.
                stackStart = stackPointer - radius + div;
                int sir[] = stack[stackStart % div];
                routSum -= sir[0];
                goutSum -= sir[1];
                boutSum -= sir[2];
                // The right-edge indices are the same for every row, so they are computed on the
                // first row only and reused.
                if (y == 0) {
                    vMin[x] = Math.min(x + radius + 1, wm);
                }
                p = pix[yw + vMin[x]];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                rinSum += sir[0];
                ginSum += sir[1];
                binSum += sir[2];
                rSum += rinSum;
                gSum += ginSum;
                bSum += binSum;
                stackPointer = (stackPointer + 1) % div;
                sir = stack[(stackPointer) % div];
                routSum += sir[0];
                goutSum += sir[1];
                boutSum += sir[2];
                rinSum -= sir[0];
                ginSum -= sir[1];
                binSum -= sir[2];
                yi++;
            }
            yw += w;
        }

        for (x = 0; x < w; x++) {
            rinSum = ginSum = binSum = routSum = goutSum = boutSum = rSum = gSum = bSum = 0;
            // yp starts radius rows above the top row, and max(0, yp) repeats the first row for
            // those offsets.
            yp = -radius * w;
            for (i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;
                int sir[] = stack[i + radius];
                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];
                rbs = r1 - Math.abs(i);
                rSum += r[yi] * rbs;
                gSum += g[yi] * rbs;
                bSum += b[yi] * rbs;
                if (i > 0) {
                    rinSum += sir[0];
                    ginSum += sir[1];
                    binSum += sir[2];
                } else {
                    routSum += sir[0];
                    goutSum += sir[1];
                    boutSum += sir[2];
                }
                // yp stops advancing at the last row, so images shorter than the radius repeat
                // their bottom row.
                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackPointer = radius;
            for (y = 0; y < h; y++) {
                pix[yi] = (0xff000000 & pix[yi]) | (dv[rSum] << 16) | (dv[gSum] << 8) | dv[bSum];
                rSum -= routSum;
                gSum -= goutSum;
                bSum -= boutSum;
                stackStart = stackPointer - radius + div;
                int sir[] = stack[stackStart % div];
                routSum -= sir[0];
                goutSum -= sir[1];
                boutSum -= sir[2];
                if (x == 0) {
                    // Row offsets below the current pixel, clamped to the last row, are cached
                    // during the first column as the row index times w.
                    vMin[y] = Math.min(y + r1, hm) * w;
                }
                p = x + vMin[y];
                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];
                rinSum += sir[0];
                ginSum += sir[1];
                binSum += sir[2];
                rSum += rinSum;
                gSum += ginSum;
                bSum += binSum;
                stackPointer = (stackPointer + 1) % div;
                sir = stack[stackPointer];
                routSum += sir[0];
                goutSum += sir[1];
                boutSum += sir[2];
                rinSum -= sir[0];
                ginSum -= sir[1];
                binSum -= sir[2];
                yi += w;
            }
        }
        src.setPixels(pix, 0, w, 0, 0, w, h);
        return (src);
    }

}
