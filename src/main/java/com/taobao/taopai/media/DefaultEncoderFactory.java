/*
 * Turns a requested track format into an encoder object for the media pipeline. createEncoder
 * reads the MIME type, then the kind given at construction picks the encoder family: video uses a
 * MediaCodec AVC encoder or libx264 through FFEncoderConfig, with bit 0 of flags choosing for
 * every kind but 2, which always uses MediaCodec; audio always uses an AAC MediaCodec. MediaCodec
 * paths return a configured MediaCodecContext, libx264 paths an opened FFEncoderConfig, or null
 * when opening fails. Optional x264 parameters set beforehand are parsed after the built-in
 * libx264 options.
 */
package com.taobao.taopai.media;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import androidx.annotation.Nullable;

import com.taobao.taopai.media.ff.Dictionary;
import com.taobao.taopai.media.ff.FFEncoderConfig;
import com.taobao.tixel.android.media.MediaFormats;

import java.io.IOException;

public final class DefaultEncoderFactory implements EncoderConfig
{
    /**
     * For video, 0 and 2 have their own branches and every other value takes the default branch;
     * for audio only 2 differs from the default.
     */
    private final int kind;
    /**
     * Only bit 0 is read, and only for video kinds other than 2: set selects MediaCodec, clear
     * selects libx264.
     */
    private final int flags;
    /**
     * Read at each createEncoder call, so a change affects only encoders created afterwards; null
     * means no extra parsing.
     */
    private String x264Params;

    public DefaultEncoderFactory(
        int kind,
        int flags
    ) {
        this.kind = kind;
        this.flags = flags;
    }

    /**
     * Set parameters for libx264.
     */
    public final void setX264Params(@Nullable String x264Params) {
        this.x264Params = x264Params;
    }

    /**
     * Throws IOException when MediaCodec cannot create an encoder, and IllegalArgumentException
     * for MIME types that start with neither video/ nor audio/.
     */
    @Override
    public final Object createEncoder(MediaFormat mediaFormat) throws IOException {
        Object encoder = null;
        String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
        if (mime.startsWith("video/")) {
            switch (kind) {
                case 0: {
                    // flag bit 0 selects MediaCodec instead of libx264
                    if( (flags & 1) > 0 ){
                        MediaCodec avcEncoder = MediaCodec.createEncoderByType("video/avc");
                        MediaCodecInfo codecInfo = avcEncoder.getCodecInfo();
                        int width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                        int height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
                        // The encoder buffer may be larger than the input, with crop keys marking
                        // the visible area; this aligned format, not the input one, is stored in
                        // the MediaCodecContext.
                        MediaFormat encoderFormat = CodecUtils.createAlignedFormat(codecInfo, width, height);

                        // Surface input: frames reach the encoder through an input Surface rather
                        // than byte buffers.
                        encoderFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                        encoderFormat.setInteger(MediaFormat.KEY_BIT_RATE, 16_000_000);
                        // At a nominal 3 fps a key frame every second means one about every 3
                        // frames, the same spacing as the GOP of 3 on this kind's libx264 path.
                        encoderFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 3);
                        encoderFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

                        // Latency 0 also makes applyProfileLevel look up only the baseline
                        // profile.
                        encoderFormat.setInteger(MediaFormat.KEY_LATENCY, 0);

                        // Carries the source's color range over, using 0 when the input format has
                        // none.
                        encoderFormat.setInteger(MediaFormat.KEY_COLOR_RANGE, MediaFormats.getIntegerOrDefault(mediaFormat, MediaFormat.KEY_COLOR_RANGE, 0));

                        applyProfileLevel(encoderFormat, codecInfo, width, height);

                        avcEncoder.configure(
                                encoderFormat,
                                null,
                                null,
                                MediaCodec.CONFIGURE_FLAG_ENCODE
                        );

                        encoder = new MediaCodecContext(avcEncoder, encoderFormat);
                        break;
                    }


                    int width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                    int height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);

                    // libx264 path for kind 0: ultrafast preset, baseline profile, crf 12 and a
                    // 3-frame GOP, with no rate-control lookahead.
                    FFEncoderConfig cc = new FFEncoderConfig();

                    Dictionary options = new Dictionary();

                    options.setLong(12, "crf");
                    options.setString("preset", "ultrafast");
                    options.setString("profile", "baseline");

                    // Size and video defaults are applied first, then the explicit pixel format,
                    // header flag and GOP settings.
                    options.setVideoSize(width, height);

                    options.applyVideoDefaults();

                    options.setLong(25, "pixel_format");
                    options.setString("flags", "global_header");

                    options.setLong(3, "g"); // GOP size
                    options.setLong(0, "rc-lookahead");
                    options.setLong(0, "threads");

                    // Caller parameters are parsed after every built-in option, so they come last;
                    // null skips this step.
                    if (null != x264Params) {
                        options.parse(x264Params);
                    }

                    // A nonzero result closes the config and makes the returned encoder null; the
                    // options dictionary is closed in both cases once open has returned.
                    int rv = cc.open(options);
                    if (0 != rv) {
                        String.format("failed to create encoder: %s rv=%d", "libx264", rv);
                        cc.close();
                        cc = null;
                    }

                    options.close();

                    encoder = cc;

                    break;
                }
                // Same MediaCodec setup as kind 0 with bit 0 set, whatever the flags, except that
                // the input color range is not copied.
                case 2: {
                    MediaCodec avcEncoder = MediaCodec.createEncoderByType("video/avc");
                    MediaCodecInfo codecInfo = avcEncoder.getCodecInfo();
                    int width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                    int height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
                    MediaFormat encoderFormat = CodecUtils.createAlignedFormat(codecInfo, width, height);

                    encoderFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                    encoderFormat.setInteger(MediaFormat.KEY_BIT_RATE, 16_000_000);
                    encoderFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 3);
                    encoderFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

                    encoderFormat.setInteger(MediaFormat.KEY_LATENCY, 0);
                    applyProfileLevel(encoderFormat, codecInfo, width, height);

                    avcEncoder.configure(
                            encoderFormat,
                            null,
                            null,
                            MediaCodec.CONFIGURE_FLAG_ENCODE
                    );

                    encoder = new MediaCodecContext(avcEncoder, encoderFormat);

                    break;
                }
                // Taken by every video kind other than 0 and 2.
                default: {
                    // flag bit 0 selects MediaCodec instead of libx264
                    if( (flags & 1) > 0 ){
                        MediaCodec avcEncoder = MediaCodec.createEncoderByType("video/avc");
                        MediaCodecInfo codecInfo = avcEncoder.getCodecInfo();
                        int width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                        int height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);

                        // Unlike kinds 0 and 2, the requested size is used as is, without
                        // alignment or crop keys.
                        MediaFormat encoderFormat = MediaFormat.createVideoFormat("video/avc", width, height);

                        encoderFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                        encoderFormat.setInteger(MediaFormat.KEY_BIT_RATE, 4_000_000);
                        // 4 Mbps at a nominal 30 fps with a key frame every 60 seconds, i.e. one
                        // every 1800 frames at that rate.
                        encoderFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
                        encoderFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 60);

                        encoderFormat.setInteger(MediaFormat.KEY_LATENCY, 0);

                        applyProfileLevel(encoderFormat, codecInfo, width, height);

                        avcEncoder.configure(
                                encoderFormat,
                                null,
                                null,
                                MediaCodec.CONFIGURE_FLAG_ENCODE
                        );

                        encoder = new MediaCodecContext(avcEncoder, encoderFormat);
                        break;
                    }
                    // libx264
                    int width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                    int height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);

                    FFEncoderConfig cc = new FFEncoderConfig();

                    Dictionary options = new Dictionary();

                    // Option order here: size and defaults, pixel format and header flag, color
                    // tags, rate control and tuning, then x264Params last.
                    options.setVideoSize(width, height);

                    options.applyVideoDefaults();

                    options.setLong(25, "pixel_format");
                    options.setString("flags", "global_header");

                    // Used as maxrate, with bufsize four times that, 16,000,000, so the buffer
                    // spans about four seconds at the cap.
                    final int bitRate = 4_000_000;

                    {
                        // Only full and limited map to the jpeg and mpeg range names; any other
                        // value, including the default 0 for a missing key, leaves color_range
                        // unset.
                        int colorRange = MediaFormats.getIntegerOrDefault(mediaFormat, MediaFormat.KEY_COLOR_RANGE, 0);
                        switch (colorRange) {
                            case MediaFormat.COLOR_RANGE_FULL:
                                options.setString("color_range", "jpeg");
                                break;
                            case MediaFormat.COLOR_RANGE_LIMITED:
                                options.setString("color_range", "mpeg");
                                break;
                        }

                        // Only the three standards below map to primaries names; any other value
                        // or a missing key leaves color_primaries unset.
                        int colorStandard = MediaFormats.getIntegerOrDefault(mediaFormat, MediaFormat.KEY_COLOR_STANDARD, 0);
                        switch (colorStandard) {
                            case MediaFormat.COLOR_STANDARD_BT601_PAL:
                                options.setString("color_primaries", "bt470bg");
                                break;
                            case MediaFormat.COLOR_STANDARD_BT709:
                                options.setString("color_primaries", "bt709");
                                break;
                            case MediaFormat.COLOR_STANDARD_BT2020:
                                options.setString("color_primaries", "bt2020");
                                break;
                        }
                        // The ff-colorspace string is passed through unchanged; a failure reading
                        // it is swallowed and leaves the option unset.
                        String colorspace = null;
                        if (mediaFormat.containsKey("ff-colorspace")) {
                            try {
                                colorspace = mediaFormat.getString("ff-colorspace");
                            } catch (Throwable ignore) {
                            }
                        }

                        if (null != colorspace) {
                            options.setString("colorspace", colorspace);
                        }
                    }

                    options.setLong(bitRate, "maxrate");
                    options.setLong(bitRate * 4, "bufsize");

                    // Thread count follows the device but is capped at 6, e.g. 8 cores give 6 and
                    // 4 cores give 4.
                    options.setLong(Math.min(Runtime.getRuntime().availableProcessors(), 6), "threads");

                    // no B-frames
                    options.setLong(0, "bf");
                    options.setLong(0,"trellis");
                    options.setLong(0, "sc_threshold");
                    options.setString("weightp", "none");
                    options.setString("preset", "veryfast");
                    options.setString("profile", "baseline");
                    // crf sets the quality target, while the maxrate and bufsize set above bound
                    // the bitrate.
                    options.setLong(22, "crf");
                    options.setLong(2, "refs");
                    options.setLong(15, "rc-lookahead");
                    options.setLong(1, "mbtree");
                    options.setString("coder","cabac");

                    if (null != x264Params) {
                        options.parse(x264Params);
                    }

                    // As on kind 0, a failed open closes the config and yields null, and the
                    // dictionary is closed either way.
                    int rv = cc.open(options);
                    if (0 != rv) {
                        String.format("failed to create encoder: %s rv=%d", "libx264", rv);
                        cc.close();
                        cc = null;
                    }

                    options.close();

                    encoder = cc;
                }
            }
        } else if (mime.startsWith("audio/")) {
            // Kind 2 uses the sample rate and channel count as given; every other kind takes the
            // default branch, which replaces a zero rate with 48000 and a zero channel count with
            // 1.
            switch (kind) {
                default: {
                    int sampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    int channelCount = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

                    if (0 == sampleRate) {
                        sampleRate = 48000;
                    }
                    if (0 == channelCount) {
                        channelCount = 1;
                    }

                    // AAC at 128 kbps fed 16-bit PCM; the format holds the possibly replaced
                    // values, e.g. a 0 Hz stereo request becomes 48000 Hz stereo.
                    MediaCodec audioEncoder = MediaCodec.createEncoderByType("audio/mp4a-latm");

                    MediaFormat encoderFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", sampleRate, channelCount);
                    encoderFormat.setInteger(MediaFormat.KEY_BIT_RATE, 128_000);
                    encoderFormat.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);

                    audioEncoder.configure(
                            encoderFormat,
                            null,
                            null,
                            MediaCodec.CONFIGURE_FLAG_ENCODE
                    );

                    encoder = new MediaCodecContext(audioEncoder,encoderFormat);
                    break;
                }
                case 2: {
                    // Unlike the default branch, zero values reach createAudioFormat unchanged.
                    int sampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    int channelCount = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

                    MediaCodec audioEncoder = MediaCodec.createEncoderByType("audio/mp4a-latm");

                    MediaFormat encoderFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", sampleRate, channelCount);
                    encoderFormat.setInteger(MediaFormat.KEY_BIT_RATE, 128_000);

                    encoderFormat.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);

                    audioEncoder.configure(
                            encoderFormat,
                            null,
                            null,
                            MediaCodec.CONFIGURE_FLAG_ENCODE
                    );

                    encoder = new MediaCodecContext(audioEncoder,encoderFormat);
                    break;
                }
            }
        } else {
            throw new IllegalArgumentException("mime: " + mime);
        }

        return encoder;
    }

    /**
     * Picks a profile from the encoder's AVC capabilities, trying high, then main, then baseline.
     * It picks a level from the frame size and a fixed 30 fps macroblock rate, capped by the level
     * the encoder lists for that profile. When KEY_LATENCY is 0, which every caller in this class
     * sets first, only baseline is tried. If the encoder has no AVC capabilities or no matching
     * profile, the format is left without profile and level keys.
     */
    private static void applyProfileLevel(
        MediaFormat mediaFormat,
        MediaCodecInfo encoderInfo,
        int videoWidth,
        int videoHeight
    ) {
        MediaCodecInfo.CodecProfileLevel profileLevel = null;
        MediaCodecInfo.CodecCapabilities capabilities = encoderInfo.getCapabilitiesForType("video/avc");
        if (capabilities != null) {
            MediaCodecInfo.CodecProfileLevel[] profileLevels = capabilities.profileLevels;
            int latency = MediaFormats.getIntegerOrDefault(mediaFormat, MediaFormat.KEY_LATENCY, -1);
            // zero latency restricts the encoder to the baseline profile
            if (latency != 0 && null == profileLevel) {
                profileLevel = CodecUtils.findProfileLevel(profileLevels, MediaCodecInfo.CodecProfileLevel.AVCProfileHigh);
            }

            if (latency != 0 && null == profileLevel) {
                profileLevel = CodecUtils.findProfileLevel(profileLevels, MediaCodecInfo.CodecProfileLevel.AVCProfileMain);
            }

            if (null == profileLevel) {
                profileLevel = CodecUtils.findProfileLevel(profileLevels, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
            }
        }

        if (null == profileLevel) {
            String.format("no profile/level found for ", "video/avc");
            return;
        }

        int trackWidth = videoWidth;
        int trackHeight = videoHeight;

        // round up to whole 16x16 macroblocks
        trackWidth = (trackWidth + 16 - 1) & ~0xf;
        trackHeight = (trackHeight + 16 - 1) & ~0xf;

        // Example: 1920x1080 rounds to 1920x1088, giving 1920 * 1088 / 256 = 8160 macroblocks.
        final int totalMBsInFrame = ((trackWidth * trackHeight) / 256);
        final int fps = 30;

        // level limits (H.264 spec, Annex A)

        // lowest level allowing the frame size
        int level;
        // 8160 is within 8192, so the size alone allows level 4; larger frames step through 4.2, 5
        // and 5.1, and anything above 36864 macroblocks gets 5.2.
        if (totalMBsInFrame <= 8_192) {
            level = MediaCodecInfo.CodecProfileLevel.AVCLevel4;
        } else if (totalMBsInFrame <= 8_704) {
            level = MediaCodecInfo.CodecProfileLevel.AVCLevel42;
        } else if (totalMBsInFrame <= 22_080) {
            level = MediaCodecInfo.CodecProfileLevel.AVCLevel5;
        } else if (totalMBsInFrame <= 36_864) {
            level = MediaCodecInfo.CodecProfileLevel.AVCLevel51;
        } else {
            level = MediaCodecInfo.CodecProfileLevel.AVCLevel52;
        }

        // lowest level allowing the macroblock rate
        final int mbsPerSecond = totalMBsInFrame * fps;
        // For the example, 8160 * 30 = 244800 macroblocks per second, within 245760, so the rate
        // also allows level 4; rates above 983040 stay at 5.2.
        int rateLevel = MediaCodecInfo.CodecProfileLevel.AVCLevel52;
        if (mbsPerSecond <= 245_760) {
            rateLevel = MediaCodecInfo.CodecProfileLevel.AVCLevel4;
        } else if (mbsPerSecond <= 522_240) {
            rateLevel = MediaCodecInfo.CodecProfileLevel.AVCLevel42;
        } else if (mbsPerSecond <= 589_824) {
            rateLevel = MediaCodecInfo.CodecProfileLevel.AVCLevel5;
        } else if (mbsPerSecond <= 983_040) {
            rateLevel = MediaCodecInfo.CodecProfileLevel.AVCLevel51;
        }

        // The AVCLevel constants increase with the level, so max keeps the stricter of the two
        // requirements, and the min below caps it at the encoder's listed level for the chosen
        // profile.
        level = Math.max(level, rateLevel);

        mediaFormat.setInteger(MediaFormat.KEY_PROFILE, profileLevel.profile);
        mediaFormat.setInteger(MediaFormat.KEY_LEVEL, Math.min(level, profileLevel.level));
    }
}
