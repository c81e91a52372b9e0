/*
 * Detects white (blank) screens. checkWhitePage reports at once when the view is missing, the page
 * is an error page, or the capture fails. Otherwise it snapshots the target view at one tenth of
 * its size and queues a WhitePageCheckTask on a thread pool, together with a callback that maps
 * the resulting status onto screenStatus and passes the data to RocketUploadCenter. The static
 * flags detecting, checking and containerDestroyed are set here around each capture. Helpers count
 * the pixel colors in a bitmap, format colors as hex, read the accuracy threshold from remote
 * config, check for an external launch and read the screen size.
 */
package com.zalnotra.android.rocket.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.rocket.monitor.RocketUploadCenter;
import com.zalnotra.android.threadpool.TaskExecutor;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class RocketScreenUtil {
    // lockState
    public static boolean detecting = false;
    /**
     * Both flags are set back to false each time a task is queued; containerDestroyed can also be
     * set through setIsContainerDestroy.
     */
    public static boolean containerDestroyed = false;
    public static boolean checking = false;

    /**
     * The callback in checkWhitePage has no case for STATUS_UNKNOWN, so that status leads to no
     * report.
     */
    public enum WhitePageStatus {
        STATUS_UNKNOWN,
        STATUS_NORMAL,
        STATUS_WHITE,
        STATUS_ERROR_PAGE,
        STATUS_CHECK_ERROR,
    }

    /**
     * 白页查询返回回调
     */
    public interface StatusCallback {
        /**
         * @param data             白页查询数据
         * @param statusEnum       白页查询状态
         * @param checkErrorStatus statusEnum=
         *                         STATUS_CHECK_ERROR时才有效
         *                         1 ：表示无view对象
         *                         3 ：表示处理bitmap的过程中出现了未处理的异常
         */
        void onStatus(WhitePageData data, WhitePageStatus statusEnum, int checkErrorStatus);
    }

    /**
     * Mutable record that travels through one check; the callback writes screenStatus into it
     * before reporting.
     */
    public static class WhitePageData {
        public View targetView;
        public String url;
        public boolean errorPage = false;
        public String errorPageCode;
        public String errorPageDescribe;
        // 白页成功返回状态
        // 0 正常
        // 1 白屏
        // 2 errorPage
        // 3、4 白屏检测发生异常
        public String screenStatus;
        public String linkNodeType;
        public String eventId;
        public String lazEventId;
        public String type;
        public String detectTime;
        // 白屏页面的停留时间
        public String stayTime;
        // 是302打开的页面
        public boolean is302 = false;
        // 是否是10s后检测的结果
        public boolean detectAfter10s = false;
        // 是否iucore加载
        public boolean isUcCore = false;
        // 标示准落地页
        public boolean isLandingPage = false;
        public boolean isLandingPagePrehot = false;
        public int jsErrorCount = 0;
        public String arg2;
    }

    /**
     * 白页查询，子线程检测
     *
     * @param data  白页数据
     */
    public static void checkWhitePage(final WhitePageData data) {
        // Maps each status to screenStatus: error page gives "2", normal gives "0", white gives
        // "1". For STATUS_CHECK_ERROR, code 2 gives "4" and code 3 gives "3"; any other code, such
        // as 1 for a missing view, keeps the previous screenStatus but still reports.
        StatusCallback callback = new StatusCallback() {
            @Override
            public void onStatus(WhitePageData data, WhitePageStatus statusEnum, int checkErrorStatus) {
                switch (statusEnum) {
                    case STATUS_ERROR_PAGE:
                        data.screenStatus = "2";
                        RocketUploadCenter.reportWhiteScreen(data);
                        break;
                    case STATUS_NORMAL:
                        data.screenStatus = "0";
                        RocketUploadCenter.reportWhiteScreen(data);
                        break;
                    case STATUS_WHITE:
                        data.screenStatus = "1";
                        RocketUploadCenter.reportWhiteScreen(data);
                        break;
                    case STATUS_CHECK_ERROR:
                        if (checkErrorStatus == 2) {
                            data.screenStatus = "4";
                        } else if (checkErrorStatus == 3) {
                            // 其他异常
                            data.screenStatus = "3";
                        }
                        RocketUploadCenter.reportWhiteScreen(data);
                        break;
                }
            }
        };
        // Remote switch, "true" by default; any other value makes the method return without
        // calling the callback.
        if ("true".equals(RemoteConfigSys.getInstance().getString("laz_performace_config", "uploadscreenshot_enable", "true"))) {
            // Checked before the try, so a missing view is reported with code 1 and detecting
            // stays untouched.
            if (data.targetView == null) {
                callback.onStatus(data, WhitePageStatus.STATUS_CHECK_ERROR, 1);
                return;
            }
            Bitmap bitmap = null;
            try {
                // Error pages are reported as status "2" without any capture, and detecting is not
                // set.
                if (data.errorPage) {
                    callback.onStatus(data, WhitePageStatus.STATUS_ERROR_PAGE, 0);
                    return;
                }
                long startTime = System.currentTimeMillis();
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("RocketScreenUtil", "开始白屏检测=" + startTime);
                // Set before capture and cleared here only on the exception path.
                detecting = true;
                // 默认不用新方案
                if ("true".equals(RemoteConfigSys.getInstance().getString("laz_performace_config", "useNewSnapshot", "false"))) {
                    final View view = data.targetView;
                    long startBitmap = System.currentTimeMillis();
                    view.setDrawingCacheEnabled(true);
                    Bitmap cache = view.getDrawingCache(true);
                    long endBitmap = System.currentTimeMillis();
                    Bitmap scaled = Bitmap.createScaledBitmap(cache, cache.getWidth() / 10, cache.getHeight() / 10, true);
                    cache.recycle();
                    long endScal = System.currentTimeMillis();
                    view.setDrawingCacheEnabled(false);
                    bitmap = scaled;
                } else {
                    bitmap = captureScaledBitmap(data.targetView);
                }
                // Cleared just before the new task is created, so values left by an earlier check
                // are not carried over.
                checking = false;
                containerDestroyed = false;
                WhitePageCheckTask task = new WhitePageCheckTask(bitmap, startTime, callback, data);
                //线程池调用线程执行
                TaskExecutor.executeOnPool((byte) 1, task);
            } catch (Exception e) {
                // Any capture or queueing failure gives code 3, which becomes screenStatus "3". A
                // bitmap that was already produced is offered to the sampled uploader with
                // screenType "3"; a null bitmap makes upload return at once.
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("RocketScreenUtil", "convert bitmap error =" + e.toString());
                detecting = false;
                callback.onStatus(data, WhitePageStatus.STATUS_CHECK_ERROR, 3);
                ScreenDetectUploadManager.Data uploadData = new ScreenDetectUploadManager.Data();
                uploadData.originalUrl = data.url;
                uploadData.detectTime = data.detectTime;
                uploadData.screenType = "3";
                ScreenDetectUploadManager.getInstance().upload(bitmap, uploadData);
            }
        }
    }

    /**
     * Parses remote whitescreen_accuracy, 0.9 by default; a non-numeric value throws
     * NumberFormatException to the caller.
     */
    public static float getWhitePagePrecent() {
        return Float.valueOf(RemoteConfigSys.getInstance().getString("laz_performace_config", "whitescreen_accuracy", "0.9"));
    }

    /**
     * Drops alpha and pads each channel to two upper-case hex digits, for example Color.rgb(10,
     * 255, 0) gives "#0AFF00".
     */
    public static String colorToHex(int color) {
        StringBuffer mStringBuffer = new StringBuffer();
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        String hexR = Integer.toHexString(r);
        String hexG = Integer.toHexString(g);
        String hexB = Integer.toHexString(b);
        if (hexR.length() == 1) {
            hexR = "0" + hexR;
        }
        if (hexG.length() == 1) {
            hexG = "0" + hexG;
        }
        if (hexB.length() == 1) {
            hexB = "0" + hexB;
        }
        mStringBuffer.append("#").append(hexR.toUpperCase()).append(hexG.toUpperCase()).append(hexB.toUpperCase());
        return mStringBuffer.toString();
    }

    public static void setIsContainerDestroy(boolean into) {
        containerDestroyed = into;
    }

    /**
     * Draws the view into a full-size RGB_565 bitmap with no alpha channel, keeps a filtered copy
     * at one tenth of each side, and recycles the full-size bitmap.
     */
    public static Bitmap captureScaledBitmap(View view) {
        long startBitmap = System.currentTimeMillis();
        Bitmap original = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.RGB_565);
        long endBitmap = System.currentTimeMillis();
        view.draw(new Canvas(original));
        long endView = System.currentTimeMillis();
        // Integer division: a 1080x2340 view becomes 108x234, but a side under 10 px becomes 0 and
        // createScaledBitmap throws. A zero-size view already fails in createBitmap.
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(original, original.getWidth() / 10, original.getHeight() / 10, true);
        original.recycle();
        long endCapture = System.currentTimeMillis();
        return resizedBitmap;
    }

    /**
     * 利用bitmap.getAllocationByteCount() 获取占用内存大小 然后统计各像素颜色出现的次数
     */
    public static HashMap countPixelColors(Bitmap bitmap) {
        // Maps each RGB color to the number of pixels that have it; a null bitmap gives an empty
        // map. Rebuilding each pixel with Color.rgb forces full alpha, so pixels that differ only
        // in alpha share one count. The allocation size only appears in the message below, not in
        // the counting.
        HashMap<Integer, Integer> colors = new HashMap<Integer, Integer>();
        if (bitmap != null) {
            int size = bitmap.getAllocationByteCount();
            //count pixels
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("RocketScreenUtil", "bitmap width=" +
                    width + "==height=" + height + "size=" + size);
            // Every pixel is read into one array, for example 108 x 234 = 25,272 ints.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int i = 0; i < pixels.length; ++i) {
                int origin = pixels[i];
                int r, g, b;
                r = (origin & 0xFF0000) >> 16;
                g = (origin & 0xFF00) >> 8;
                b = origin & 0xFF;
                int clr = Color.rgb(r, g, b);
                Integer times = colors.get(clr);
                if (times == null) {
                    times = Integer.valueOf(1);
                } else {
                    times = Integer.valueOf(times.intValue() + 1);
                }
                colors.put(clr, times);
            }
        }
        return colors;
    }

    @NotNull
    public static String isExternalLaunch(Context context) {
        // Unwraps one level of MutableContextWrapper so that a wrapped Activity is still found.
        // Only an Activity whose launch intent has extra_external set to true gives "true"; every
        // other context gives "false".
        if (context instanceof MutableContextWrapper) {
            context = ((MutableContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent intent = activity.getIntent();
            return intent != null && intent.getBooleanExtra("extra_external", false) ? "true" : "false";
        } else {
            return "false";
        }
    }


    /**
     * A null context gives 0; otherwise the width comes from the default display's metrics.
     */
    public static int getScreenWidth(Context context) {

        int screenWidth = 0;

        if (context != null) {

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            DisplayMetrics outMetrics = new DisplayMetrics();

            wm.getDefaultDisplay().getMetrics(outMetrics);

            screenWidth = outMetrics.widthPixels;

        }
        return screenWidth;
    }

    /**
     * Same as getScreenWidth, but returns heightPixels.
     */
    public static int getScreenHeight(Context context) {

        int screenHeight = 0;

        if (context != null) {

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            DisplayMetrics outMetrics = new DisplayMetrics();

            wm.getDefaultDisplay().getMetrics(outMetrics);

            screenHeight = outMetrics.heightPixels;

        }
        return screenHeight;
    }

}
