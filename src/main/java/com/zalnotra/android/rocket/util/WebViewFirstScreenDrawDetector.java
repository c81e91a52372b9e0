/*
 * Polls a view on the main looper to estimate when its first screen has painted. start schedules a
 * check after 800 ms, and each unfinished check re-posts itself every 400 ms. A check renders the
 * view into a bitmap shared by all detectors and scans rows at five fixed x positions. Once more
 * than half the rows show a colour change, the callback gets the time since start and reset ends
 * the detector. reset clears the view, so a detector cannot be started again.
 */
package com.zalnotra.android.rocket.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.zalnotra.core.Config;

import java.util.HashMap;

public class WebViewFirstScreenDrawDetector {

    public interface FirstScreenDrawCallback {
        void onFirstScreenDraw(View view, long drawCostTime);

        void onScanComplete();
    }

    public abstract static class BaseDrawCallback implements FirstScreenDrawCallback {
        public HashMap<String, String> getExtras() {
            return null;
        }
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    private long startTime;
    private long elapsedTime;

    private boolean scheduled;
    private boolean finished;

    public View mTargetView;
    private FirstScreenDrawCallback drawCallback;
    private Canvas canvas;
    /**
     * Static, so all detectors share one bitmap, and reset on any detector drops it for all of
     * them.
     */
    private static Bitmap cacheBitmap;

    public WebViewFirstScreenDrawDetector(View targetView) {
        mTargetView = targetView;
    }

    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            if (finished) {
                return;
            }
            if (mTargetView == null) {
                return;
            }
            // 20s 无结果，直接结束
            if (elapsedTime > 20000) {
                reset();
                return;
            }
            try {
                System.currentTimeMillis();
                // Without a callback the check is skipped and polling continues. A throw skips the
                // re-post, which ends polling.
                if (null != drawCallback && checkFirstScreenDrawn(WebViewFirstScreenDrawDetector.this)) {
                    long drawTime = System.currentTimeMillis();
                    // The reported time includes the initial 800 ms delay.
                    drawCallback.onFirstScreenDraw(mTargetView, drawTime - WebViewFirstScreenDrawDetector.this.startTime);
                    reset();
                } else {
                    handler.postDelayed(this, 400);
                }
                System.currentTimeMillis();
            } catch (Throwable throwable) {
            }
            elapsedTime += 400;
        }
    };

    public final void setDrawCallback(FirstScreenDrawCallback drawCallback) {
        this.drawCallback = drawCallback;
    }

    public final void start() {
        // Ignored while a check is already scheduled and after reset, which nulls the view.
        if (scheduled || null == mTargetView) {
            return;
        }
        startTime = System.currentTimeMillis();
        handler.postDelayed(checkRunnable, 800);
        scheduled = true;
    }

    public final void reset() {
        mTargetView = null;
        cacheBitmap = null;
        drawCallback = null;
        finished = true;
        scheduled = false;
    }

    // 视图已挂载到窗口，且自身及所有 View 祖先均可见
    private static boolean isVisible(View view) {
        // The loop climbs through parents while they are Views, so it stops at the root, which is
        // not a View.
        if (!view.isAttachedToWindow()) {
            return false;
        }
        Object current = view;
        while (current instanceof View) {
            View currentView = (View) current;
            if (currentView.getVisibility() != View.VISIBLE) {
                return false;
            }
            current = currentView.getParent();
        }
        return true;
    }

    /**
     * 检查首屏是否绘制完成
     * 算法：绘制 WebView 到 Bitmap，然后根据垂直轴向量的像素颜色是否发生变化，则判定为首屏绘制完成！
     *
     * @return 是否首屏绘制完成
     */
    static boolean checkFirstScreenDrawn(WebViewFirstScreenDrawDetector strategy) {
        View webView = strategy.mTargetView;
        if (null == webView || !isVisible(webView)) {
            return false;
        }

        System.currentTimeMillis();
        final int webViewWidth = webView.getWidth();
        final int webViewHeight = webView.getHeight();
        if (webViewWidth > 0 && webViewHeight > 0 && null != strategy.mTargetView) {
            // 将 webView矩形 缓存到 bitmap
            if (cacheBitmap == null || webViewWidth != cacheBitmap.getWidth() || webViewHeight != cacheBitmap.getHeight()) {
                cacheBitmap = Bitmap.createBitmap(webViewWidth, webViewHeight, Bitmap.Config.RGB_565);
            }
            if (strategy.canvas == null) {
                strategy.canvas = new Canvas();
            }
            if (cacheBitmap != null && strategy.canvas != null) {
                // Cleared first so nothing left from an earlier draw counts as content.
                cacheBitmap.eraseColor(0);
                strategy.canvas.setBitmap(cacheBitmap);
                strategy.canvas.clipRect(new Rect(0, 0, webViewWidth, webViewHeight));
                strategy.mTargetView.draw(strategy.canvas);
                strategy.canvas.setBitmap(null);
                System.currentTimeMillis();
            }
        }

        if (cacheBitmap != null) {
            final int bitmapHeight = cacheBitmap.getHeight();
            final int bitmapWidth = cacheBitmap.getWidth();
            if (0 == bitmapHeight || 0 == bitmapWidth) {
                return false;
            }

            // A row counts when its third, fourth or fifth sample differs from the sample just
            // before it. For a 600-pixel-wide view the samples sit at x 100, 200, 300, 400 and
            // 500.
            int lastPixel = 0;
            int zeroCounter = 0;

            int xPoints[] = new int[]{
                    bitmapWidth / 6, bitmapWidth * 2 / 6, bitmapWidth * 3 / 6, bitmapWidth * 4 / 6, bitmapWidth * 5 / 6
            };
            final int verticalPoints = 5;
            // 判定阈值：一半的行数
            final int minVerticalSampleCount = (int)(bitmapHeight * 0.5f);

            for (int i = 0; i < bitmapHeight; i++) {
                // 剩余行数已不足以达到阈值，提前结束
                if (bitmapHeight - i + zeroCounter < minVerticalSampleCount) {
                    break;
                }
                for (int j = 0; j < verticalPoints; ++j) {
                    int pixel = cacheBitmap.getPixel(xPoints[j], i);

                    if (j > 1 && lastPixel != pixel) {
                        zeroCounter++;
                        // 颜色发生变化的行数超过阈值，判定首屏绘制完成
                        if (zeroCounter > minVerticalSampleCount) {
                            if (Config.TEST_ENTRY || Config.DEBUG) {
                                Toast.makeText(strategy.mTargetView.getContext(), "First Screen Draw", Toast.LENGTH_SHORT)
                                        .show();
                            }
                            return true;
                        }

                        // One change is enough for a row, so its remaining samples are skipped.
                        break;
                    }
                    lastPixel = pixel;
                }
            }

            // Reached whenever a drawn bitmap exists but the threshold was not passed, so
            // onScanComplete can fire on every unsuccessful poll.
            if (null != strategy.drawCallback) {
                strategy.drawCallback.onScanComplete();
            }
        }

        return false;
    }
}
