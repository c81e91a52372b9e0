/*
 * Captures PCM audio with AudioRecord on a worker thread and pushes it to a consumer port. Public
 * methods update requestedFormat and the capturing flag, then post messages to the worker: 1
 * configures and starts a recorder, 0 performs one read, 4 and 5 stop. Configuration results are
 * posted to callbackHandler, where activeFormat is set. Listeners fire only if that format is
 * still the requested one. When no consumer is set, a ZeroedBufferSource receives the reads.
 */
package com.taobao.taopai.media.android;

import android.media.AudioRecord;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.taobao.taopai.mediafw.ObjectConsumerPort;
import com.taobao.taopai.mediafw.ObjectSink;
import com.taobao.taopai.util.ThreadChecks;
import com.taobao.tixel.android.media.MediaFormats;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.function.BiConsumer;
import com.taobao.tixel.api.function.TriConsumer;
import com.taobao.tixel.api.mediafw.ExternalByteBufferSource;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.FutureTask;

public class DefaultAudioCaptureDevice
        implements AudioCaptureDevice, Handler.Callback, ExternalByteBufferSource {
    private final Handler callbackHandler;
    private final HandlerThread workerThread;
    private final Handler workerHandler;
    private AudioRecord audioRecord;
    /**
     * While false, start returns without capturing.
     */
    private boolean permissionGranted = true;
    /**
     * activeFormat equals requestedFormat once configuration for that request has completed on the
     * callback thread.
     */
    private MediaFormat requestedFormat;
    private MediaFormat activeFormat;
    private boolean capturing = false;
    /**
     * Used by read messages on the worker thread; setSourceAsync replaces it on that thread.
     */
    private ObjectConsumerPort<ByteBuffer> source = new ZeroedBufferSource();
    private BiConsumer<AudioCaptureDevice, MediaFormat> onConfiguredListener;
    private TriConsumer<AudioCaptureDevice, MediaFormat, Throwable> onConfigureFailedListener;

    public DefaultAudioCaptureDevice(Handler callbackHandler) {
        this.callbackHandler = callbackHandler;

        workerThread = new HandlerThread("AudioCapture");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper(), this);
    }

    @Override
    public ExternalByteBufferSource getAudioSource() {
        return this;
    }

    @Override
    public void setOnConfigureFailed(TriConsumer<AudioCaptureDevice, MediaFormat, Throwable> listener) {
        onConfigureFailedListener = listener;
    }

    @Override
    public void setOnConfigured(final BiConsumer<AudioCaptureDevice, MediaFormat> listener) {
        onConfiguredListener = listener;
    }

    @Override
    public void setPermissionGranted(final boolean granted) {
        permissionGranted = granted;
    }

    @Override
    public final void configure(MediaFormat format) {
        // The call is skipped only when the current request is already active and the new format
        // matches it on channel mask, channel count, PCM encoding and sample rate. Otherwise the
        // new format replaces the request and clears activeFormat.
        if (activeFormat == requestedFormat
                && activeFormat != null
                && MediaFormats.getIntegerOrDefault(format, MediaFormat.KEY_CHANNEL_MASK, 0) == MediaFormats.getIntegerOrDefault(activeFormat, MediaFormat.KEY_CHANNEL_MASK, 0)
                && MediaFormats.getChannelCount(format) == MediaFormats.getChannelCount(activeFormat)
                && MediaFormats.getPcmEncoding(format) == MediaFormats.getPcmEncoding(activeFormat)
                && MediaFormats.getSampleRate(format) == MediaFormats.getSampleRate(activeFormat)) {
            // we already have configured as well as requested
            return;
        } else {
            // we are not yet configured as requested
            requestedFormat = format;
            activeFormat = null;
        }

        // While not capturing, the request is only stored; start sends it later.
        if (!capturing) {
            return;
        }

        final Handler workerHandler = this.workerHandler;
        // arg1 of 0 becomes the audio source passed to the AudioRecord constructor.
        final Message message = workerHandler.obtainMessage(1, 0, 0, format);
        message.sendToTarget();
    }

    @Override
    public MediaFormat getActiveFormat() {
        return activeFormat;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                // Reads into the offered buffer. Direct buffers use the ByteBuffer overload, and
                // heap buffers use the backing array at arrayOffset plus position. The byte count
                // from read is the result.
                int result = source.attachSink((output) -> {
                    int n;
                    if (output.isDirect()) {
                        n = audioRecord.read(output, output.remaining());
                    } else {
                        int i = output.arrayOffset() + output.position();
                        n = audioRecord.read(output.array(), i, output.remaining());
                    }
                    return n;
                });

                // If nothing was delivered, the read is retried after 100 ms; otherwise the next
                // read is queued at once. The loop ends only when stopRecording removes pending 0
                // messages.
                if (result <= 0) {
                    //TODO: hard coded interval
                    final Handler workerHandler = this.workerHandler;
                    workerHandler.sendEmptyMessageDelayed(0, 100);
                } else {
                    final Handler workerHandler = this.workerHandler;
                    final Message follow = workerHandler.obtainMessage(0);
                    workerHandler.sendMessage(follow);
                }
            }
            break;

            case 1: {
                final MediaFormat format = (MediaFormat) message.obj;
                final int audioSource = message.arg1;

                // Any previous recorder is stopped and released before a new one is built.
                stopRecording();

                final int sampleRate = MediaFormats.getSampleRate(format);
                final int channelConfig = MediaFormats.getIntegerOrDefault(format, MediaFormat.KEY_CHANNEL_MASK, 0);
                final int audioEncoding = MediaFormats.getPcmEncoding(format);
                final int minimumSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioEncoding);

                AudioRecord instance = null;

                // getMinBufferSize returns an error code of zero or below for unsupported
                // parameters, which counts as a configure failure.
                if (minimumSize > 0) {
                    // The buffer is at least 8192 bytes; for example a minimum of 3584 gives 8192.
                    int bufferSize = Math.max(minimumSize, 8192);

                    try {
                        instance = new AudioRecord(
                                audioSource,
                                sampleRate,
                                channelConfig,
                                audioEncoding,
                                bufferSize);
                    } catch (Throwable err) {
                        notifyConfigureFailed(format, err);
                        return false;
                    }

                    // check state
                    if (AudioRecord.STATE_INITIALIZED == instance.getState()) {
                        instance.startRecording();
                        audioRecord = instance;

                        // notify configured
                        callbackHandler.post(() -> onConfigured(format));
                        // start capturing
                        final Handler workerHandler = this.workerHandler;
                        workerHandler.sendEmptyMessage(0);
                    } else {
                        instance.release();
                        notifyConfigureFailed(format, null);
                    }
                } else {
                    notifyConfigureFailed(format, null);
                }
            }
            break;

            case 4:
            case 5:
                stopRecording();
                break;
        }

        // Always returns false.
        return false;
    }

    private void notifyConfigureFailed(final MediaFormat format, final Throwable error) {
        callbackHandler.post(() -> {
            // Failures for a format that is no longer requested are dropped. A current one clears
            // the request so that a later start does not resend it.
            if (format != requestedFormat) {
                return;
            }

            requestedFormat = null;

            final TriConsumer<AudioCaptureDevice, MediaFormat, Throwable> l = onConfigureFailedListener;
            if (null != l) {
                l.accept();
            }
        });
    }

    private void stopRecording() {
        final Handler workerHandler = this.workerHandler;
        // Pending reads are removed first, so none runs after the recorder is released and set to
        // null.
        workerHandler.removeMessages(0);

        final AudioRecord ar = audioRecord;
        if (null != ar) {
            ar.stop();
            ar.release();
            audioRecord = null;
        }
    }

    @Override
    public final void setConsumer(ObjectConsumerPort<ByteBuffer> source) {
        setSourceAsync(source);
    }

    @Override
    public final FutureTask getFuture() {
        // Passing null reverts to a ZeroedBufferSource; the returned task completes once that swap
        // has happened on the worker.
        return setSourceAsync(null);
    }

    private FutureTask setSourceAsync(ObjectConsumerPort source) {
        // On the worker thread the swap is immediate and null is returned. Otherwise a task is
        // posted, and null is returned if the post fails.
        if (ThreadChecks.isOnHandlerThread(workerHandler)) {
            this.source = null != source ? source : new ZeroedBufferSource();
            return null;
        } else {
            final Handler workerHandler = this.workerHandler;

            final FutureTask task = new FutureTask(new SourceApplyTask(this, source));
            return workerHandler.post(task) ? task : null;
        }
    }

    final void applySource(ObjectConsumerPort source) {
        this.source = null != source ? source : new ZeroedBufferSource();
    }

    final void onConfigured(MediaFormat format) {
        // activeFormat takes even a stale format; the listener fires only when it is still the
        // requested one.
        activeFormat = format;

        if (format == requestedFormat) {
            // notify configured event
            final BiConsumer<AudioCaptureDevice, MediaFormat> listener = onConfiguredListener;
            if (null != listener) {
                listener.accept();
            }
        }
    }

    @Override
    public final void close() {
        final Handler workerHandler = this.workerHandler;
        // The stop message is queued before quitSafely, so the worker releases the recorder before
        // its looper exits.
        workerHandler.obtainMessage(4).sendToTarget();
        workerThread.quitSafely();
    }

    @Override
    public final void start() {
        if (capturing) {
            return;
        }
        if (!permissionGranted) {
            return;
        }
        // Capturing is marked even without a request; a later configure call then sends one.
        capturing = true;

        MediaFormat format = requestedFormat;
        if (null != format) {
            final Handler workerHandler = this.workerHandler;
            workerHandler.obtainMessage(1, format).sendToTarget();
        }
    }

    @Override
    public final void stop() {
        if (!capturing) {
            return;
        }
        capturing = false;

        final Handler workerHandler = this.workerHandler;
        workerHandler.sendEmptyMessage(5);
    }

    private static final class ZeroedBufferSource
            implements ObjectConsumerPort<ByteBuffer> {
        /**
         * One reused 8192-byte direct buffer. Without a consumer, reads still drain the recorder
         * into it, and the data is dropped.
         */
        private final ByteBuffer buffer = ByteBuffer.allocateDirect(8192);

        @Override
        public final int attachSink(ObjectSink<ByteBuffer> output) {
            ((Buffer) buffer).clear();
            return output.put(buffer);
        }
    }
}
