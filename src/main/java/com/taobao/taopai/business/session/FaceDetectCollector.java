/*
 * Measures face-detection inference over a window of about one second, on request. addListener
 * arms measuring and a 1.5-second timeout. Each inference start records the time, and the matching
 * end adds the elapsed time and counts one frame. When a start arrives a second or more after the
 * window's first start, listeners get the count and total time and are removed. If no inference
 * starts before the timeout, they get an empty result instead.
 */
package com.taobao.taopai.business.session;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.taobao.taopai.recoder.FaceDetectWorker;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FaceDetectCollector implements FaceDetectWorker.FrameInferenceListener, Handler.Callback {

    /**
     * Bound to the Looper of the constructing thread, which delivers the timeout message 110.
     */
    private Handler handler = new Handler(this);
    private long firstDetectTime, lastDetectTime;
    private long frameIntervalMillis = 1000L;
    private long totalDetectTime;
    private int faceCount;
    private AtomicBoolean detecting = new AtomicBoolean(false);
    private CopyOnWriteArrayList<FaceCollectorListener> listeners = new CopyOnWriteArrayList<>();
    private boolean sessionStarted = false;
    private AtomicBoolean faceFound = new AtomicBoolean(false);

    @Override
    public void onInferenceEnd() {
        if (detecting.get() && faceFound.get()) {
            long current = SystemClock.uptimeMillis();
            // Time from the most recent inference start to this end, which is the duration of one
            // inference.
            final long intervalTime = current - lastDetectTime;
            faceCount++;
            totalDetectTime += intervalTime;
        }
    }

    @Override
    public final void onInferenceStart() {
        if (!detecting.get()) {
            faceFound.set(false);
            return;
        }
        faceFound.set(true);
        handler.removeMessages(110);
        long current = SystemClock.uptimeMillis();
        if (!sessionStarted) {
            sessionStarted = true;
            firstDetectTime = current;
        }
        lastDetectTime = current;
        // Example: the first start is at 5000 ms and ends at 5030, giving count 1 and total 30. A
        // start at 6000 gives 6000 - 5000 = 1000, which triggers the report. The following end is
        // not counted because detecting is now false.
        if (current - firstDetectTime >= frameIntervalMillis) {
            double totalTime = totalDetectTime;
            int count = faceCount;
            detecting.set(false);
            FaceCollectorInfo info = new FaceCollectorInfo(count, totalTime);
            for (FaceCollectorListener tmp : listeners) {
                tmp.onResult(info);
            }
            listeners.clear();
            this.sessionStarted = false;
            this.totalDetectTime = 0;
            this.faceCount = 0;
        }
    }

    public final void addListener(FaceCollectorListener listener) {
        detecting.set(true);
        listeners.add(listener);
        // Only one timeout is pending at a time, so listeners added later share the earlier
        // deadline.
        if (!handler.hasMessages(110)) {
            handler.sendEmptyMessageDelayed(110, 1500L);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 110) {
            detecting.set(false);
            for (FaceCollectorListener tmp : listeners) {
                tmp.onResult(new FaceCollectorInfo());
            }
            listeners.clear();
        }
        return false;
    }

    /**
     * The no-argument form leaves count 0 and time 0.0. It is sent when the timeout fires.
     */
    public static class FaceCollectorInfo {
        public double time;
        public int count;

        public FaceCollectorInfo(int count, double time) {
            this.time = time;
            this.count = count;
        }

        public FaceCollectorInfo() {
        }
    }

    public interface FaceCollectorListener {
        void onResult(FaceCollectorInfo info);
    }
}
