/*
 * Stores the video settings given to setVideoInfo. As a compositor and face-detection listener, it
 * counts completed frames and face inferences along with their total duration. pause and resume
 * gate the counting: frames completed while paused are skipped, and an inference that starts while
 * paused is not timed.
 */
package com.taobao.taopai.business.util;

import android.os.SystemClock;

import com.taobao.taopai.recoder.FaceDetectWorker;
import com.taobao.taopai.tracking.MissionEventListener;

/*
 * Missing class of the TaoPai session (its video info holder) that names the project's types. Holds the video settings the session reports (frame rate, GOP size,
 * rotation) and, while the session is resumed, counts the frames the compositor completes and the
 * face detections and their summed time.
 */
public final class CartView implements MissionEventListener, FaceDetectWorker.FrameInferenceListener {

    private int fps;
    private int gopSize;
    private int degree;
    /**
     * Volatile because pause and resume write it without the lock that the callbacks hold.
     */
    private volatile boolean paused;
    private int frameCount;
    private int inferenceCount;
    private long inferenceStart = -1;
    private long inferenceTime;

    public void setVideoInfo(int fps, int gopSize, int degree) {
        this.fps = fps;
        this.gopSize = gopSize;
        this.degree = degree;
    }

    public int getFps() {
        return fps;
    }

    public int getGopSize() {
        return gopSize;
    }

    public int getDegree() {
        return degree;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    @Override
    public void onProgress(int outTime) {
    }

    @Override
    public synchronized void onComplete() {
        if (!paused) {
            frameCount++;
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public synchronized void onInferenceStart() {
        // -1 marks an inference that began while paused, so onInferenceEnd skips it even if the
        // session has resumed by then.
        inferenceStart = paused ? -1 : SystemClock.uptimeMillis();
    }

    @Override
    public synchronized void onInferenceEnd() {
        // An end with no matching start, or a repeated end, finds -1 and is ignored. Example: a
        // start at 500 ms and an end at 530 ms add 30 to inferenceTime.
        if (inferenceStart >= 0) {
            inferenceCount++;
            inferenceTime += SystemClock.uptimeMillis() - inferenceStart;
            inferenceStart = -1;
        }
    }
}
