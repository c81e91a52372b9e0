/*
 * Wraps a native muxer handle that writes media through an IOContext. The constructor attaches the
 * IOContext and builds the handle, and addTrack turns each MediaFormat into a native audio or
 * video track. start, writeSampleData and stop then drive the write, and close releases both the
 * handle and the IOContext. The handle in nPtr is the shared state: zero means it was never
 * created or is already closed, and every public operation except close throws
 * IllegalStateException in that case. Native calls report failure as a negative status, which
 * start, stop and writeSampleData turn into an IOException carrying that number.
 */
package com.taobao.taopai.media;

import android.media.AudioFormat;
import android.media.MediaFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.media.ff.IOContext;
import com.taobao.tixel.android.media.MediaFormats;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaMuxer implements Closeable {

    /**
     * Attached in the constructor and closed together with the native handle, or at once if the
     * handle cannot be created.
     */
    private final IOContext ioContext;

    /**
     * Native handle. Zero marks the muxer as closed, which makes close do nothing and the other
     * operations throw IllegalStateException.
     */
    private long nPtr;

    private static native void nClose(long nPtr);

    private static native long nInitialize(long ioContext, String url, String format, String mimeType);

    private static native int nAddAudioTrack(long nPtr, int codecId, int sampleRate, int channelCount, ByteBuffer extradata, int extLeft, int extRight, int extAll);

    private static native int nAddUncodedAudioTrack(long nPtr, int sampleRate, int channelCount, int sampleFormat);

    private static native int nAddVideoTrack(long nPtr, int codecId, int width, int height, ByteBuffer extradata, int extLeft, int extRight);

    private static native int nSetVideoDisplayMatrix(long nPtr, int track, int cropLeft, int cropTop, int cropRight, int cropBottom, int rotation);

    private static native int nStart(long nPtr);

    private static native int nStop(long nPtr);

    private static native int nWriteSampleData(long nPtr, int track, ByteBuffer buffer, int bufferPosition, int bufferSize, long timestamp, long duration, int flags);

    @Override
    public final void close() {
        // Reading the handle into a local and zeroing the field after release makes a second
        // close, including the one from finalize, do nothing.
        final long nPtr = this.nPtr;
        if (0 != nPtr) {
            ioContext.close();
            nClose(nPtr);
            this.nPtr = 0;
        }
    }

    @Override
    protected final void finalize() {
        // Releases native resources for a muxer that was never closed explicitly; after an
        // explicit close this does nothing.
        close();
    }

    /**
     * Returns the track index from the native layer unchanged, so a negative result is not turned
     * into an exception here. Raw PCM becomes an uncoded audio track, AVC, HEVC and AAC need their
     * csd buffers, and any other mime throws IllegalArgumentException.
     */
    public final int addTrack(MediaFormat format) {
        if (0 == this.nPtr) {
            throw new IllegalStateException();
        }

        final int trackIndex;
        final String mime = format.getString(MediaFormat.KEY_MIME);
        // A format with no mime key gives null here, which fails this test and then throws
        // NullPointerException at the string switch below.
        if ("audio/raw".equals(mime)) {
            final int sampleRate = MediaFormats.getSampleRate(format);
            final int channelCount = MediaFormats.getChannelCount(format);
            final int pcmEncoding = MediaFormats.getPcmEncoding(format);
            final int sampleFormat;
            // The PCM encoding is mapped to the native sample-format code: 8-bit to 0, float to 3,
            // and every other encoding, including 16-bit, to 1.
            switch (pcmEncoding) {
            case AudioFormat.ENCODING_PCM_8BIT:
                sampleFormat = 0;
                break;
            case AudioFormat.ENCODING_PCM_FLOAT:
                sampleFormat = 3;
                break;
            default:
                sampleFormat = 1;
                break;
            }
            trackIndex = this.nAddUncodedAudioTrack(this.nPtr, sampleRate, channelCount, sampleFormat);
        }
        else {
            final ByteBuffer csd0 = format.getByteBuffer("csd-0");
            // Sizes are taken from remaining() before the buffers are copied, and an absent csd
            // buffer counts as zero bytes.
            final int csd0Size = (null != csd0) ? csd0.remaining() : 0;
            final ByteBuffer csd1 = format.getByteBuffer("csd-1");
            final int csd1Size = (null != csd1) ? csd1.remaining() : 0;
            final ByteBuffer csd2 = format.getByteBuffer("csd-2");
            final int csd2Size = (null != csd2) ? csd2.remaining() : 0;

            final int codecId;
            final int formatType;
            switch (mime) {
            case MediaFormat.MIMETYPE_VIDEO_AVC:
                // AVC needs both csd-0 and csd-1; HEVC and AAC need only csd-0.
                if (null == csd0 || null == csd1) {
                    throw new IllegalArgumentException("avc: missing csd-0 or csd-1");
                }
                formatType = 0;
                codecId = 0x001C;
                break;

            case MediaFormat.MIMETYPE_VIDEO_HEVC:
                if (null == csd0) {
                    throw new IllegalArgumentException("hevc: missing csd-0");
                }
                formatType = 0;
                codecId = 0x00AE;
                break;

            case MediaFormat.MIMETYPE_AUDIO_AAC:
                if (null == csd0) {
                    throw new IllegalArgumentException("aac: missing csd-0");
                }
                formatType = 1;
                codecId = 0x15002;
                break;

            default:
                throw new IllegalArgumentException("unsupported mime: " + mime);
            }

            // The csd buffers are concatenated in order into one direct buffer, and the boundaries
            // are passed separately as sizes. For example, a 25-byte csd-0 and an 8-byte csd-1
            // give a 33-byte buffer with extLeft 25 and extRight 8.
            final ByteBuffer extradata = ByteBuffer.allocateDirect(csd0Size + csd1Size + csd2Size);
            if (null != csd0) {
                extradata.put(csd0);
            }
            if (null != csd1) {
                extradata.put(csd1);
            }
            if (null != csd2) {
                extradata.put(csd2);
            }

            switch (formatType) {
            case 0:
                final int width = MediaFormats.getVideoWidth(format);
                final int height = MediaFormats.getVideoHeight(format);

                // Video tracks receive only the csd-0 and csd-1 sizes; any csd-2 bytes are in the
                // buffer but no size is passed for them.
                trackIndex = this.nAddVideoTrack(this.nPtr, codecId, width, height, extradata, csd0Size, csd1Size);
                // Only a non-negative index gets display settings, so a failed track never has
                // its crop or rotation applied.
                if (0 <= trackIndex) {
                    // Missing rotation and crop keys default to 0.
                    final int rotationDegrees = MediaFormats.getIntegerOrDefault(format, "rotation-degrees", 0);
                    final int cropLeft = MediaFormats.getIntegerOrDefault(format, "crop-left", 0);
                    final int cropTop = MediaFormats.getIntegerOrDefault(format, "crop-top", 0);
                    final int cropRight = MediaFormats.getIntegerOrDefault(format, "crop-right", 0);
                    final int cropBottom = MediaFormats.getIntegerOrDefault(format, "crop-bottom", 0);
                    // The display matrix is set only when both crop-right and crop-bottom are
                    // positive, so a format with rotation but no crop keys gets no rotation
                    // applied here.
                    if ((0 < cropRight) && (0 < cropBottom)) {
                        this.nSetVideoDisplayMatrix(this.nPtr, trackIndex, cropLeft, cropTop, cropRight, cropBottom, rotationDegrees);
                    }
                }
                break;

            case 1:
                final int sampleRate = format.getInteger("sample-rate");
                final int channelCount = format.getInteger("channel-count");

                // Audio tracks receive all three csd sizes, for example 2, 0 and 0 for an AAC
                // format carrying only a 2-byte csd-0.
                trackIndex = this.nAddAudioTrack(this.nPtr, codecId, sampleRate, channelCount, extradata, csd0Size, csd1Size, csd2Size);
                break;

            default:
                // Unreachable: every mime case above that does not throw sets formatType to 0 or
                // 1.
                throw new AssertionError("BUG");
            }
        }

        return trackIndex;
    }

    /**
     * Starts the native muxer; a negative status becomes an IOException naming the code, and stop
     * below does the same.
     */
    public final void start() throws IOException {
        final long nPtr = this.nPtr;
        if (0 == nPtr) {
            throw new IllegalStateException();
        }

        final int status = nStart(nPtr);
        if (status < 0) {
            throw new IOException("failed to start: " + status);
        }
    }

    public final void stop() throws IOException {
        final long nPtr = this.nPtr;
        if (0 == nPtr) {
            throw new IllegalStateException();
        }

        final int status = nStop(nPtr);
        if (status < 0) {
            throw new IOException("failed to stop: " + status);
        }
    }

    /**
     * Passes the buffer region and timing straight to the native layer. bufferPosition and
     * bufferSize select the bytes, so the buffer's own position and limit are not read here.
     */
    public final void writeSampleData(int trackIndex, @NonNull ByteBuffer buffer, int bufferPosition, int bufferSize, long timestamp, long duration, int flags) throws IOException {
        final long nPtr = this.nPtr;
        if (0 == nPtr) {
            throw new IllegalStateException();
        }

        final int status = nWriteSampleData(nPtr, trackIndex, buffer, bufferPosition, bufferSize, timestamp, duration, flags);
        if (status < 0) {
            throw new IOException("failed to write: " + status);
        }
    }

    /**
     * format and mimeType may be null and are passed on with a null URL; output is addressed
     * through the attached IOContext pointer instead.
     */
    public MediaMuxer(@NonNull IOContext ioContext, @Nullable String format, @Nullable String mimeType) throws IOException {
        this.ioContext = ioContext;
        final long pointer = ioContext.attach(this);
        final long nPtr = nInitialize(pointer, null, format, mimeType);

        if (0 != nPtr) {
            this.nPtr = nPtr;
        }
        else {
            // The IOContext must be closed here, because close() on this half-built muxer sees a
            // zero handle and would skip it.
            ioContext.close();
            throw new IOException("unable to create native muxer with AVIOContext");
        }
    }
}
