package com.zalnotra.android.videoproduction.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Reads facts of a media file through {@link MediaMetadataRetriever}: its duration and a frame.
 */
public final class MediaMetadataSupport {

    private MediaMetadataSupport() {
    }

    /** The duration in milliseconds, or 0 when the file does not tell it. */
    public static long getDurationMillis(String path) {
        return getDurationMillis(path, 0L);
    }

    /** The duration in milliseconds, or defaultValue when the file does not tell it. */
    public static long getDurationMillis(String path, long defaultValue) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return MediaUtil.getMetadataL(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        } finally {
            try {
                // A failure to release is dropped so it cannot replace the returned value.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The frame at timeMs, scaled so its longer side is at most scaleTo; retrieverOption is one of
     * the MediaMetadataRetriever.OPTION_* values. Null when no frame can be read.
     */
    public static Bitmap getKeyFrame(String path, long timeMs, int scaleTo, int retrieverOption) {
        return MediaUtil.getKeyFrame(path, timeMs, scaleTo, retrieverOption);
    }
}
