/*
 * Draws a one-shot rain of 20 emojis on its own thread, using a translucent SurfaceView placed on
 * top of the window. start3 checks that the app's process is in the foreground and that c_2.r()
 * returns true. It then stops and joins any earlier draw thread, clears the surface and starts a
 * new thread. That thread's run builds emojis from the given bitmaps and redraws them each frame
 * until all fall below the screen, then recycles their copies. The volatile running flag is
 * cleared by surfaceDestroyed, lockAndClearCanvas and run itself, and this ends the loop.
 */
package com.zalnotra.msg.ui.component.emojirain;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.taobao.message.opensdk.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class EmojiRainViewNew extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private Context context;
    private List<Bitmap> bitmaps;
    /**
     * Shared by the UI and draw threads; clearing it ends the draw loop after the current frame.
     */
    private volatile boolean running = true;
    private Thread rainThread;

    Paint paint = new Paint();
    private Matrix matrix;
    Random random = new Random();

    private ArrayList<ItemEmoje> emojis;

    private int screenWidth;
    private int screenHeight;
    SurfaceHolder holder;

    private boolean firstSurface = true; // 是否第一次执行surfaceCreated，即是否是首次创建

    public EmojiRainViewNew(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.context = context;
        try {
            holder = getHolder();
            holder.addCallback(this);
            //设置顶端显示
            setZOrderOnTop(true);
            holder.setFormat(PixelFormat.TRANSLUCENT);
            //获取Window窗口的宽度、高度
            WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metric = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metric);
            //定义屏幕宽度
            screenWidth = metric.widthPixels;
            //定义屏幕高度
            screenHeight = metric.heightPixels;
            // screenWidth must exceed 200 for createEmojis. Any failure here is swallowed and
            // leaves the view without draw state.
            initDrawState();
            createEmojis();
        }
        catch (Exception ex){

        }

    }

    public final void start3(List<Bitmap> bitmaps1) {
        ActivityManager activityManager = (ActivityManager)this.context.getApplicationContext().getSystemService("activity");
        String packageName = this.context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if(appProcesses == null) {
            return;
        } else {
            boolean isAppRunningForeground = false;
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator();

            while(iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
                // Importance 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND, so the rain
                // starts only while this app's process is in the foreground.
                if(appProcess.processName.equals(packageName) && appProcess.importance == 100) {
                    isAppRunningForeground = true;
                    break;
                }
            }

            if(!isAppRunningForeground) {
                return;
            } else {
                boolean[] reportDevice = new boolean[]{com.alibaba.analytics.core.device.c_2.r()};
                if(!reportDevice[0]) {
                    return;
                } else {
                    this.setVisibility(View.VISIBLE);
                    this.bitmaps = bitmaps1;
                    // Stopping and joining the previous draw thread first keeps two threads from
                    // locking the surface at once.
                    running = false;
                    if (rainThread != null) {
                        try {
                            rainThread.join();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                    lockAndClearCanvas();
                    // lockAndClearCanvas clears running when it gets a canvas, so running is set
                    // again just before the new thread starts.
                    this.running = true;
                    rainThread = new Thread(this);
                    rainThread.start();
                }
            }
        }
    }


    /**
     * Posts one fully transparent frame to wipe leftover emojis, and stops the draw loop when a
     * canvas is obtained. Unlocking in finally releases the canvas even if drawing throws.
     */
    private void lockAndClearCanvas() {
        // 一般情况下直接调用创建canvas即可并在这个去处理清除画布操作
        Canvas localCanvas = null;
        try {
            localCanvas = holder.lockCanvas();
            if (localCanvas != null) {
                running = false;
                localCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                return;
            }
            return;
        } catch (Exception ex) {
        } finally {
            // 保证解锁 显示，不能放在return前
            if (localCanvas != null) {
                holder.unlockCanvasAndPost(localCanvas);
            }
        }
    }

    private void initDrawState() {
        //取抗锯齿
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        matrix = new Matrix();
        random = new Random();
        emojis = new ArrayList<ItemEmoje>();
        matrix = new Matrix();
    }


    /**
     * 创建Emoij
     */
    private void createEmojis() {
        //所有emoij元素
        emojis.clear();
        //开始构建20个雨滴
        for (int i = 0; i < 20; i++) {
            ItemEmoje emoji = new ItemEmoje();
            if (bitmaps != null && !bitmaps.isEmpty()){
                int index = random.nextInt(bitmaps.size());
                if (index >= bitmaps.size()){
                    index = bitmaps.size() - 1;
                }
                // Each emoji gets its own mutable ARGB_4444 copy, so recycleBitmaps frees only
                // these copies and never the caller's bitmaps.
                emoji.bitmap = bitmaps.get(index).copy(Bitmap.Config.ARGB_4444,true);
            }
            //雨滴初始位置
            emoji.x = random.nextInt(screenWidth - 200) + 100;
            // x lies between 100 and screenWidth - 101, for example 100 to 979 for a 1080 px
            // width. y lies in (-screenHeight, 0], so emojis start above the top edge and enter at
            // staggered times.
            emoji.y = -random.nextInt(screenHeight);
            //每次随机在X轴方向上滚动的距离
            emoji.offsetX = random.nextInt(8 * 2) - 8;
            //雨滴Y轴的滚动速度
            emoji.offsetY = DisplayUtil.a(4);

            //获取放大倍数
            emoji.scale = 2;
            //释放角度
            emoji.degree = random.nextInt(30) - 15;
            emojis.add(emoji);
        }
    }

    private void recycleBitmaps(){
        if (emojis != null && emojis.size() > 0){
            for (ItemEmoje item : emojis) {
                if (!item.bitmap.isRecycled()) {
                    item.bitmap.recycle();
                }
            }
            emojis.clear();
        }
    }

    @Override
    public final void run() {
        // Emojis are rebuilt at the start of each run from the bitmaps set in start3.
        createEmojis();
        Canvas c = null;
        while (running){
            try {
                c = holder.lockCanvas();
                if (c != null) {
                    //清空画布
                    c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    //绘制
                    boolean hasEmoj = false;
                    for (int i = 0; i < emojis.size(); i++) {
                        matrix.reset();

                        emojis.get(i).x += emojis.get(i).offsetX;
                        emojis.get(i).y += emojis.get(i).offsetY;

                        // The loop continues while any emoji's top-left y is at or above the
                        // bottom edge. With a 10 px step on a 2000 px screen, an emoji starting at
                        // y = -1500 stays for 351 frames.
                        if (emojis.get(i).y <= screenHeight)
                            hasEmoj = true;

                        // Scaling by 2 and rotating around the bitmap's top-left corner before
                        // moving it to (x, y) keeps the rotation from swinging the emoji across
                        // the screen.
                        matrix.setScale(emojis.get(i).scale, emojis.get(i).scale);
                        matrix.postRotate(emojis.get(i).degree);
                        matrix.postTranslate(emojis.get(i).x, emojis.get(i).y);
                        c.drawBitmap(emojis.get(i).bitmap, matrix, paint);
                    }

                    // Once every emoji has passed the bottom, the loop ends and the bitmap copies
                    // are recycled; the surface is still unlocked in finally.
                    if (!hasEmoj) {
                        //清除标识符
                        running = false;
                        //释放内存
                        recycleBitmaps();
                    }
                }
            } catch (Exception e){
                // Any drawing error ends the thread, and the finally block still unlocks the
                // canvas.
                return;
            } finally {
                if (c != null) {
                    holder.unlockCanvasAndPost(c);
                }
            }

        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // The first creation has nothing to clear; later creations wipe the surface and stop any
        // running loop.
        if (!firstSurface) {
            lockAndClearCanvas();
        } else {
            firstSurface = false;
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the draw loop so it no longer locks a destroyed surface.
        running = false;
    }

    //定义雨滴类型
    public class ItemEmoje {
        public Bitmap bitmap;
        public int x;
        public int y;
        public float scale;
        public float degree;
        /**
         * Per-frame pixel steps that run adds to x and y.
         */
        public int offsetX;
        public int offsetY;
    }
}
