/*
 * Samples frames of a MediaSource with MediaMetadataRetriever on a new daemon thread and posts
 * each resized bitmap to the main thread with its position in the sequence. execute returns at
 * once, and results arrive later through Callback in index order. Fewer than count may arrive. The
 * task keeps only final settings, so each call to execute starts an independent worker.
 */
package com.taobao.taopai.business.record.videopicker;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.taobao.tixel.android.media.MediaSource;
import com.taobao.tixel.android.media.MediaSources;

/*
 * Missing class of the TaoPai video picker that names the project's types (MediaSource). Extracts
 * count thumbnails spread evenly over [startTime, endTime) (microseconds) of a video on a worker
 * thread, scales each so its longer side is targetSize (when targetSize is positive), and hands each
 * bitmap with its index to the callback on the main thread. It stops at the first frame that cannot
 * be read (a source the retriever cannot open gives none).
 */
public class ThumbnailTask {

    public interface Callback {
        void onThumbnail(Bitmap bitmap, int index);
    }

    private final MediaSource source;
    private final long startTime;
    private final long endTime;
    private final int count;
    private final int targetSize;
    private final Callback callback;
    /**
     * Bound to the main looper whatever thread builds the task, so callbacks always run on the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ThumbnailTask(MediaSource source, long startTime, long endTime, int count, int targetSize,
            Callback callback) {
        this.source = source;
        this.startTime = startTime;
        this.endTime = endTime;
        this.count = count;
        this.targetSize = targetSize;
        this.callback = callback;
    }

    public void execute() {
        // A zero or negative count, or a null source, starts no thread and never calls back.
        if (count <= 0 || source == null) {
            return;
        }
        Thread worker = new Thread(this::run, "ThumbnailTask");
        // As a daemon thread, a pending extraction does not hold up exit of the JVM.
        worker.setDaemon(true);
        worker.start();
    }

    private void run() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            MediaSources.setRetrieverSource(retriever, source);
            // A reversed range gives a span of 0, so every thumbnail is then taken at startTime.
            long span = Math.max(0, endTime - startTime);
            for (int i = 0; i < count; i++) {
                // Multiplying before dividing keeps precision. With startTime 0, endTime
                // 10,000,000 and count 4, the times are 0, 2,500,000, 5,000,000 and 7,500,000 µs,
                // so endTime itself is never sampled.
                long timeUs = startTime + span * i / count;
                // OPTION_CLOSEST_SYNC returns the nearest sync frame, which can lie at a different
                // time than timeUs.
                Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    // The first missing frame ends the loop, so no later index is delivered.
                    break;
                }
                final Bitmap thumbnail = scale(frame);
                final int index = i;
                // The index is copied into a final local so the lambda captures this pass's value.
                mainHandler.post(() -> callback.onThumbnail(thumbnail, index));
            }
        } catch (RuntimeException e) {
            // the source cannot be read: no (more) thumbnails
        } finally {
            try {
                // The release sits in finally so the retriever is freed on every path; any error
                // from release is swallowed.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private Bitmap scale(Bitmap frame) {
        int w = frame.getWidth();
        int h = frame.getHeight();
        int longer = Math.max(w, h);
        // Frames already at the target size, or with no side to scale by, are returned unchanged.
        if (targetSize <= 0 || longer <= 0 || longer == targetSize) {
            return frame;
        }
        // Example: a 1920×1080 frame with targetSize 320 gives ratio 1/6 and a 320×180 result;
        // Math.max(1, …) keeps a very thin side from rounding to 0.
        float ratio = (float) targetSize / longer;
        return Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(w * ratio)),
                Math.max(1, Math.round(h * ratio)), true);
    }
}
