/*
 * Measures compositor frame timings on demand. addListener arms collection and a 1.5 s timeout,
 * and onProgress and onComplete then feed per-pass timestamps into running sums. The first
 * completed frame ending at least one second after the window opened publishes those sums to every
 * waiting listener. If the timeout fires first, an empty CompositorInfo is published instead.
 * Either way collection stops and the listener list is emptied, so a listener must be added again
 * to get another result.
 */
package com.taobao.taopai.business.session;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.taobao.taopai.tracking.MissionEventListener;
import com.taobao.taopai.tracking.impl.FirstFrameTracker;

import java.util.concurrent.CopyOnWriteArrayList;

/*
 * Missing class of the TaoPai session that names the project's types (MissionEventListener). The
 * compositor's tracker: it times each rendered frame from its render passes (pass 0 to 1: beauty,
 * face shaping and stickers; 1 to 2: filters; pass 0 to completion: the whole frame) and, once a
 * listener asks, collects for one second from the first frame and gives every waiting listener the
 * frame count and summed milliseconds, like FaceDetectCollector does for face detection. With no
 * frame within 1.5 s listeners get an empty result.
 */
public final class CompositorCollector implements MissionEventListener, Handler.Callback {

    private static final int MSG_TIMEOUT = 111;

    /**
     * Timeout messages are handled on the main looper with this object as callback, so
     * handleMessage runs on the main thread whichever thread added the listener.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    private final CopyOnWriteArrayList<CompositorListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<FirstFrameTracker> firstFrameTrackers = new CopyOnWriteArrayList<>();
    /**
     * Volatile because addListener sets it without the lock, while the synchronized callbacks read
     * it.
     */
    private volatile boolean collecting;
    /**
     * -1 means not started; all timestamps here come from uptimeMillis.
     */
    private long windowStart = -1;
    private long passTime0 = -1;
    private long passTime1 = -1;
    private int frameCount;
    private double totalTime;
    private double stepFaceAndSticker;
    private double stepFilter;

    /** A tracker told of every completed frame, so it can time the first one after a start. */
    public void addTracker(FirstFrameTracker tracker) {
        firstFrameTrackers.add(tracker);
    }

    public void addListener(CompositorListener listener) {
        listeners.add(listener);
        collecting = true;
        // Only one timeout is pending at a time, so a listener added later shares the first one's
        // deadline instead of extending it.
        if (!handler.hasMessages(MSG_TIMEOUT)) {
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 1500L);
        }
    }

    @Override
    public synchronized void onProgress(int pass) {
        if (!collecting) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        switch (pass) {
            case 0:
                passTime0 = now;
                // Clearing passTime1 stops this frame's pass 2 from being timed against the
                // previous frame's pass 1.
                passTime1 = -1;
                if (windowStart < 0) {
                    // The window opens at the first frame, while the timeout counts from
                    // addListener. If the first frame comes 800 ms after arming, the window needs
                    // until 1800 ms, and the 1500 ms timeout publishes an empty result first.
                    windowStart = now;
                }
                break;
            case 1:
                if (passTime0 >= 0) {
                    passTime1 = now;
                    // Example: pass 0 at 1000 ms and pass 1 at 1004 ms add 4 to
                    // stepFaceAndSticker; pass 2 at 1010 ms then adds 6 to stepFilter.
                    stepFaceAndSticker += now - passTime0;
                }
                break;
            case 2:
                if (passTime1 >= 0) {
                    stepFilter += now - passTime1;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public synchronized void onComplete() {
        // Trackers hear about every completed frame, even when nothing is being collected.
        for (FirstFrameTracker tracker : firstFrameTrackers) {
            tracker.onFrameComplete();
        }
        // A frame whose pass 0 arrived before collection began still has passTime0 at -1 and is
        // not counted.
        if (!collecting || passTime0 < 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        frameCount++;
        totalTime += now - passTime0;
        passTime0 = -1;
        // Example: with the window opened at 1000 ms, a frame completing at 1999 ms is only added
        // to the sums, while one completing at 2000 ms closes the window.
        if (now - windowStart >= 1000L) {
            CompositorInfo info = new CompositorInfo();
            info.frameCount = frameCount;
            info.totalTime = totalTime;
            info.stepFaceAndSticker = stepFaceAndSticker;
            info.stepFilter = stepFilter;
            reset();
            // Removing the timeout lets a later addListener post a fresh 1.5 s deadline instead of
            // inheriting this one.
            handler.removeMessages(MSG_TIMEOUT);
            // Here publish runs inside the lock on the compositor's calling thread, unlike the
            // timeout path, which publishes on the main thread.
            publish(info);
        }
    }

    @Override
    public synchronized void onCancel() {
        // A cancelled frame drops its timestamps so it is never counted as complete, but time
        // already added by its passes 1 and 2 stays in the sums.
        passTime0 = -1;
        passTime1 = -1;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_TIMEOUT) {
            synchronized (this) {
                // Only the reset holds the lock; publish then runs outside it.
                reset();
            }
            publish(new CompositorInfo());
            return true;
        }
        return false;
    }

    private void reset() {
        collecting = false;
        windowStart = -1;
        passTime0 = -1;
        passTime1 = -1;
        frameCount = 0;
        totalTime = 0;
        stepFaceAndSticker = 0;
        stepFilter = 0;
    }

    private void publish(CompositorInfo info) {
        for (CompositorListener listener : listeners) {
            listener.onResult(info);
        }
        listeners.clear();
    }

    /** Frames measured in the window and their summed milliseconds, whole and per step. */
    public static class CompositorInfo {
        public int frameCount;
        public double totalTime;
        public double stepFaceAndSticker;
        public double stepFilter;
    }

    public interface CompositorListener {
        void onResult(CompositorInfo info);
    }
}
