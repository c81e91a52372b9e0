/*
 * Reads frames and metadata from local media files with MediaMetadataRetriever, shrinks frames so
 * their longer side fits a limit, and writes bitmaps to disk as JPEG. Each method that reads a
 * file creates its own retriever, sets the data source, reads from it and releases it in a finally
 * block, so no retriever state is shared between calls. The frame methods pass every frame through
 * scaleBitmap. getMediaFileInfo collects file length, duration, bit rate, size and frame rate into
 * a MediaFormat through the getMetadata helpers, which fall back to a default when a value is
 * missing or cannot be parsed.
 */
package com.zalnotra.android.videoproduction.utils;

import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class MediaUtil {
    public static final String TAG = "taopai_MediaUtils";

    /**
     * OPTION_CLOSEST_SYNC returns the sync frame nearest to timeMs, not necessarily the exact
     * frame at that time.
     */
    public static Bitmap getKeyFrame(String path, long timeMs, int scaleTo) {
        return getKeyFrame(path, timeMs, scaleTo, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    /**
     * Returns null when any step throws, such as an unreadable path. A null frame with scaleTo > 0
     * makes scaleBitmap throw, and that case also ends here as null.
     */
    public static Bitmap getKeyFrame(String path, long timeMs, int scaleTo, int retrieverOption) {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(path);
            // The retriever takes microseconds, so milliseconds are multiplied by 1000: 2500 ms
            // becomes 2,500,000 µs.
            bitmap = mediaMetadataRetriever.getFrameAtTime(timeMs * 1000, retrieverOption);
            bitmap = scaleBitmap(bitmap, scaleTo);
        } catch (Exception ex) {
            return null;
        } finally {
            // A failure during release is swallowed so it cannot replace the bitmap or null
            // already chosen as the result.
            try {
                mediaMetadataRetriever.release();
            } catch (RuntimeException | IOException ex) {
            }
        }
        return bitmap;
    }

    /**
     * Calls the listener synchronously, once per sample, and returns nothing. An exception stops
     * the sampling silently, after any frames already delivered. With numOfFrames > 0 the step is
     * floor(duration / numOfFrames): 10000 ms and 4 frames give a step of 2500 and times 0, 2500,
     * 5000 and 7500. With numOfFrames <= 0 it takes one frame per second.
     */
    public static void getKeyFrames(String path, int numOfFrames, int scaleTo, OnGetFramesListener listener) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        // OPTION_NEXT_SYNC takes the sync frame at or after each time, so neighbouring samples can
        // return the same key frame.
        int retrieverOption = MediaMetadataRetriever.OPTION_NEXT_SYNC;
        try {
            mediaMetadataRetriever.setDataSource(path);
            // Duration is a string in milliseconds. If it is missing, Integer.valueOf throws and
            // the catch below ends the call before the listener is ever invoked.
            int duration = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int time = 0;
            int step;

            if (numOfFrames > 0) {
                step = Math.max(1, (int) Math.floor(duration * 1.0 / numOfFrames));
            } else {
                step = 1000;
            }

            // If numOfFrames exceeds the duration, the step is held at 1 ms so this loop always
            // advances.
            while (time < duration) {
                // Multiplying by 1000L does the arithmetic in long, so large millisecond times do
                // not overflow int on the way to microseconds.
                Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(time * 1000L, retrieverOption);
                listener.onKeyFrame(scaleBitmap(bitmap, scaleTo), time);
                time += step;
            }
        } catch (Exception ex) {
            ex.toString();
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (RuntimeException | IOException ex) {
            }
        }
    }

    /**
     * Unlike the other readers, a failure in setDataSource reaches the caller, while the retriever
     * is still released. Metadata that is missing or unparsable becomes 0. The "tp-file-length"
     * entry holds File.length(), which is 0 for a file that does not exist.
     */
    public static MediaFormat getMediaFileInfo(String path) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        final MediaFormat ret = new MediaFormat();

        try {
            ret.setLong("tp-file-length", new File(path).length());

            retriever.setDataSource(path);

            long durationMillis = getMetadataL(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION, 0L);
            // MediaFormat durations are in microseconds: 4000 ms is stored as 4,000,000.
            ret.setLong(MediaFormat.KEY_DURATION, TimeUnit.MILLISECONDS.toMicros(durationMillis));

            ret.setInteger(MediaFormat.KEY_BIT_RATE, getMetadataI(retriever, MediaMetadataRetriever.METADATA_KEY_BITRATE, 0));
            ret.setInteger(MediaFormat.KEY_WIDTH, getMetadataI(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, 0));
            ret.setInteger(MediaFormat.KEY_HEIGHT, getMetadataI(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, 0));
            // The frame rate comes only from the capture-framerate key, and is 0f when that key is
            // absent.
            ret.setFloat(MediaFormat.KEY_FRAME_RATE, getMetadataF(retriever, MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE, 0f));
        } finally {
            retriever.release();
        }

        return ret;
    }

    /**
     * Catching Throwable turns both a null metadata value and a malformed string into
     * defaultValue. The int and long variants below behave the same way.
     */
    public static float getMetadataF(MediaMetadataRetriever retriever, int key, float defaultValue) {
        try {
            return Float.parseFloat(retriever.extractMetadata(key));
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }

    public static int getMetadataI(MediaMetadataRetriever retriever, int key, int defaultValue) {
        try {
            return Integer.parseInt(retriever.extractMetadata(key));
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }

    public static long getMetadataL(MediaMetadataRetriever retriever, int key, long defaultValue) {
        try {
            return Long.parseLong(retriever.extractMetadata(key));
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }

    /**
     * Returns the stored (width, height) in pixels without reading the rotation metadata. Returns
     * null when the file cannot be opened or either value is missing or not numeric.
     */
    public static Pair<Integer, Integer> getVideoAspect(String path) {
        Pair<Integer, Integer> aspect = null;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(path);
            int width = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            aspect = new Pair<>(width, height);
        } catch (Exception ex) {
            ex.toString();
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (RuntimeException | IOException ex) {
            }
        }
        return aspect;
    }

    /**
     * @return the duration in milliseconds
     */
    @Deprecated
    public static int getVideoDuration(String path) {
        // Passes -1L as the fallback and narrows the long result to int.
        return (int) MediaMetadataSupport.getDurationMillis(path, -1L);
    }

    /**
     * Creates any missing parent directories, then writes a JPEG at quality 100. Returns false
     * when an exception is thrown, including when the file has no parent directory. Otherwise it
     * returns true once compress has run.
     */
    public static boolean saveToFile(File file, Bitmap bitmap) {
        File folder = file.getParentFile();
        FileOutputStream fileOutputStream = null;
        try {
            if (!folder.exists()) {
                folder.mkdirs();
            }
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        } catch (Exception e) {
            return false;
        } finally {
            // The stream is closed on both the success and the failure path, and errors from close
            // are ignored.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return true;
    }

    /**
     * scale bitmap
     *
     * @param destLen      if bitmap Longer side exceeds destLen ,Scal to destlen, Otherwise not scaled
     * @return the scaled bitmap, or the original one
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int destLen) {
        // A destLen of zero or below turns scaling off and returns the input as it is, even a null
        // one.
        if (destLen <= 0) {
            return bitmap;
        }

        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        int maxLen = Math.max(srcWidth, srcHeight);
        int targetWidth = srcWidth;
        int targetHeight = srcHeight;
        float scale = 1;
        if (maxLen > destLen) {
            // 缩放
            scale = destLen * 1.0f / maxLen;
            // The scale keeps the aspect ratio and each side is rounded to the nearest pixel:
            // 1920x1080 with destLen 960 gives scale 0.5 and a 960x540 result.
            targetWidth = Math.round(scale * srcWidth);
            targetHeight = Math.round(scale * srcHeight);
            // Passing true enables filtering while scaling. The source bitmap is left as it is and
            // a separate scaled bitmap is returned.
            return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
        } else {
            return bitmap;
        }
    }

    /**
     * Called on whichever thread runs getKeyFrames. currentPlayTime is the sample time in
     * milliseconds.
     */
    interface OnGetFramesListener {
        void onKeyFrame(Bitmap bitmap, int currentPlayTime);
    }
}
