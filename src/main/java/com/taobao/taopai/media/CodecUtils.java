/*
 * Helpers for setting up AVC encoders through MediaCodec: one builds a video format whose size
 * meets the encoder's alignment while cropping back to the requested picture, the other picks the
 * highest level the encoder lists for a profile.
 */
package com.taobao.taopai.media;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import androidx.annotation.Nullable;

public final class CodecUtils
{
    // AVC format with the size rounded up to the encoder's alignment, cropped back to the requested size
    public static MediaFormat createAlignedFormat(MediaCodecInfo codecInfo, int frameWidth, int frameHeight)
    {
        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
        MediaCodecInfo.VideoCapabilities videoCapabilities = capabilities.getVideoCapabilities();
        int widthAlignment = videoCapabilities.getWidthAlignment();
        int heightAlignment = videoCapabilities.getHeightAlignment();
        // Rounds up to the next multiple of the alignment; the mask form assumes the alignment is
        // a power of two. Example: 1080 with alignment 16 gives (1080 + 15) & ~15 = 1088.
        int alignedFrameWidth = (frameWidth + widthAlignment - 1) & ~(widthAlignment - 1);
        int alignedFrameHeight = (frameHeight + heightAlignment - 1) & ~(heightAlignment - 1);
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, alignedFrameWidth, alignedFrameHeight);
        if (alignedFrameWidth != frameWidth) {
            // Crop values are inclusive pixel indices, so a 1080-wide request in a 1088-wide
            // buffer gets crop-right 1079.
            format.setInteger("crop-right", frameWidth - 1);
        }
        if (alignedFrameHeight != frameHeight) {
            format.setInteger("crop-bottom", frameHeight - 1);
        }

        return format;
    }


    /**
     * Returns null for a null array or when no entry has the profile; among matching entries the
     * one with the largest level wins, e.g. levels 4, 5.1 and 4.2 yield 5.1.
     */
    @Nullable
    public static MediaCodecInfo.CodecProfileLevel findProfileLevel(@Nullable MediaCodecInfo.CodecProfileLevel[] profileLevels, int profile) {
        if (null == profileLevels) {
            return null;
        }

        MediaCodecInfo.CodecProfileLevel profileLevel = null;

        for (MediaCodecInfo.CodecProfileLevel item : profileLevels) {
            if (profile == item.profile) {
                if (null == profileLevel) {
                    profileLevel = item;
                }

                if (profileLevel.level < item.level) {
                    // keep the highest level
                    profileLevel = item;
                }
            }
        }

        return profileLevel;
    }
}
