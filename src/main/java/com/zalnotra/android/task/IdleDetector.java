/*
 * Singleton that watches a looper for a sustained idle stretch and then calls a registered
 * callback. start posts a message that registers a one-shot IdleHandler on the looper of the
 * thread that first created the instance. While no 800 ms stretch has been seen, each idle pass
 * posts that message again after 50 ms, so idle moments are sampled repeatedly. Passes less than
 * 100 ms apart form one stretch, and once a stretch lasts 800 ms the detector stops and calls
 * back. If that takes more than 2 s from start, an IdleMonitor runs until detection ends.
 */
package com.zalnotra.android.task;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import com.zalnotra.android.monitor.IdleMonitor;

/**
 * 用于检测当前UI线程空闲状态的辅助类。
 */
public class IdleDetector {
    private static IdleDetector instance;
    private long idleStartTime = -1; // 开始空闲的时间戳
    private long lastIdleTime = -1; // 上一次空闲的时间戳

    public static IdleDetector getInstance() {
        if (instance == null) {
            synchronized (IdleDetector.class) {
                if (instance == null) {
                    instance = new IdleDetector();
                }
            }
        }
        return instance;
    }

    public interface IIdleCallback {
        void onIdle();
    }

    /**
     * Time of the last start call, used for the 2000 ms threshold before an IdleMonitor is
     * started.
     */
    private long startTime;
    private IdleMonitor idleMonitor;
    private IIdleCallback callback;
    private DetectorHandler handler = new DetectorHandler();
    private boolean stopped = false;//统计是否中断

    public void start() {
        // stopped is never reset, so once stopped the detector cannot start again.
        if (!stopped) {
            startTime = System.currentTimeMillis();
            handler.sendEmptyMessageDelayed(1, 10);
        }
    }

    public void stop() {
        if (!stopped) {
            stopped = true;
            // Cancels the pending message so that no further IdleHandler gets registered.
            handler.removeMessages(1);
            if (idleMonitor != null) {
                idleMonitor.stop();
                idleMonitor = null;
            }
        }
    }

    public void setIIdleCallback(IIdleCallback callback) {
        this.callback = callback;
    }

    @SuppressLint("HandlerLeak")
    private final class DetectorHandler extends Handler {
        DetectorHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // start
            if (msg.what == 1) {
                // Added from inside handleMessage, so Looper.myQueue is this handler's own looper
                // queue.
                Looper.myQueue().addIdleHandler(idleHandler);
            }
        }
    }

    private MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            long time = System.currentTimeMillis();
            // The first idle pass sets both timestamps.
            if (idleStartTime < 0) {
                idleStartTime = time;
                lastIdleTime = time;
            }
            // 判断距离上一次空闲时间，如果超过100ms就重置idleStartTime
            if (time - lastIdleTime < 100) {
            } else {
                // A gap of 100 ms or more starts a new stretch; e.g. passes at 0, 60 and 120 ms
                // form one stretch, and a pass at 300 ms starts another.
                idleStartTime = time;
            }
            lastIdleTime = time;

            // 超过800ms，统计便停止
            if (time - idleStartTime >= 800) {
                // E.g. passes from 0 to 800 ms, each under 100 ms apart, end detection here; no
                // further message is posted.
                stopped = true;
                if (idleMonitor != null) {
                    idleMonitor.stop();
                    idleMonitor = null;
                }
                if (callback != null) {
                  callback.onIdle();
                }
            } else {
                if (!stopped) {
                    if (idleMonitor == null) {
                        // An IdleMonitor starts only after 2000 ms without an 800 ms stretch, and
                        // only while none is already running.
                        if ((time - startTime >= 2000)) {
                            idleMonitor = new IdleMonitor();
                            idleMonitor.start();
                        }
                    }
                    // Posted again because returning false below removes this IdleHandler after
                    // each pass.
                    handler.sendEmptyMessageDelayed(1, 50);
                }
            }
            return false;
        }
    };
}
