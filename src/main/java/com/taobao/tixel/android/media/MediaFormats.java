/*
 * Reads typed values from an Android MediaFormat and returns a fallback when the format is null,
 * the key is absent or the read throws. getIntegerOrDefault holds that rule for the int getters.
 * getVideoWidth and getVideoHeight build on it to give the displayed frame size: they swap width
 * and height for a 90 or 270 degree rotation and prefer the inclusive crop rectangle over the raw
 * size.
 */
package com.taobao.tixel.android.media;

import android.media.AudioFormat;
import android.media.MediaFormat;

import androidx.annotation.Nullable;

/**
 * Helpers for MediaFormat
 */
public final
class MediaFormats {
    /**
     * @see MediaFormat#KEY_CHANNEL_COUNT
     */
    public static
    int getChannelCount(MediaFormat format) {
        // Zero means the channel count is missing or unreadable.
        return getIntegerOrDefault(format, MediaFormat.KEY_CHANNEL_COUNT, 0);
    }

    public static
    long getDurationUs(MediaFormat format, long defaultValue) {
        // A null format, a missing key or a failing getLong all fall through to defaultValue.
        if (format != null) {
            if (format.containsKey("durationUs")) {
                try {
                    return format.getLong("durationUs");
                } catch (Throwable ignore) {
                }
            }
        }
        return defaultValue;
    }

    public static
    int getIntegerOrDefault(@Nullable MediaFormat format, String key, int defaultValue) {
        if (null == format) {
            return defaultValue;
        }
        // Any Throwable from getInteger, such as a value stored under another type, is swallowed,
        // so the default is returned instead.
        if (format.containsKey(key)) {
            try {
                return format.getInteger(key);
            } catch (Throwable ignore) {
            }
        }
        return defaultValue;
    }

    /**
     * @see MediaFormat#KEY_PCM_ENCODING
     */
    public static
    int getPcmEncoding(MediaFormat format) {
        // Falls back to 16-bit PCM rather than zero, so a format without this key reads as 16-bit
        // samples.
        return getIntegerOrDefault(format, MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
    }

    /**
     * @see MediaFormat#KEY_SAMPLE_RATE
     */
    public static
    int getSampleRate(MediaFormat format) {
        return getIntegerOrDefault(format, MediaFormat.KEY_SAMPLE_RATE, 0);
    }

    public static
    int getVideoHeight(MediaFormat format) {
        // Only exactly 90 or 270 swaps the axes; any other value, including -90, is treated as
        // unrotated.
        int rotationDegrees = MediaFormats.getIntegerOrDefault(format, "rotation-degrees", 0);
        int videoHeight;
        if (rotationDegrees == 90 || rotationDegrees == 270) {
            // After a quarter turn the stored width becomes the displayed height, and the
            // horizontal crop edges give its cropped length.
            videoHeight = MediaFormats.getIntegerOrDefault(format, MediaFormat.KEY_WIDTH, 0);

            // crop-right defaults to -1, which fails the check below against crop-left's default
            // of 0, so a missing edge leaves the plain size.
            int videoCropRight = MediaFormats.getIntegerOrDefault(format, "crop-right", -1);
            int videoCropLeft = MediaFormats.getIntegerOrDefault(format, "crop-left", 0);
            // The crop edges are inclusive. For example, crop-left 0 and crop-right 1919 give
            // 1920. Without a crop the plain size is kept.
            if (videoCropLeft >= 0 && videoCropRight >= videoCropLeft) {
                videoHeight = videoCropRight - videoCropLeft + 1;
            }
        } else {
            // Unrotated, the height and the vertical crop edges apply directly; for example,
            // crop-top 0 and crop-bottom 1079 give 1080.
            videoHeight = MediaFormats.getIntegerOrDefault(format, MediaFormat.KEY_HEIGHT, 0);

            int videoCropBottom = MediaFormats.getIntegerOrDefault(format, "crop-bottom", -1);
            int videoCropTop = MediaFormats.getIntegerOrDefault(format, "crop-top", 0);
            if (videoCropTop >= 0 && videoCropBottom >= videoCropTop) {
                videoHeight = videoCropBottom - videoCropTop + 1;
            }
        }
        return videoHeight;
    }

    public static
    int getVideoWidth(MediaFormat format) {
        int rotationDegrees = MediaFormats.getIntegerOrDefault(format, "rotation-degrees", 0);
        int videoWidth;
        if (rotationDegrees == 90 || rotationDegrees == 270) {
            // With a quarter turn the stored height and the vertical crop edges give the displayed
            // width.
            videoWidth = MediaFormats.getIntegerOrDefault(format, MediaFormat.KEY_HEIGHT, 0);

            int videoCropBottom = MediaFormats.getIntegerOrDefault(format, "crop-bottom", -1);
            int videoCropTop = MediaFormats.getIntegerOrDefault(format, "crop-top", 0);
            // As in getVideoHeight, the crop edges are inclusive.
            if (videoCropTop >= 0 && videoCropBottom >= videoCropTop) {
                videoWidth = videoCropBottom - videoCropTop + 1;
            }
        } else {
            videoWidth = MediaFormats.getIntegerOrDefault(format, MediaFormat.KEY_WIDTH, 0);

            int videoCropRight = MediaFormats.getIntegerOrDefault(format, "crop-right", -1);
            int videoCropLeft = MediaFormats.getIntegerOrDefault(format, "crop-left", 0);
            if (videoCropLeft >= 0 && videoCropRight >= videoCropLeft) {
                videoWidth = videoCropRight - videoCropLeft + 1;
            }
        }
        return videoWidth;
    }
}
