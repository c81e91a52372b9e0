/*
 * An audio capture device that is configured with a MediaFormat and reports success or failure
 * through nullable listeners. It is started and stopped and exposes its byte buffer source and its
 * active format, which may be null.
 */
package com.taobao.tixel.api.android.media;

import android.media.MediaFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tixel.api.function.BiConsumer;
import com.taobao.tixel.api.function.TriConsumer;
import com.taobao.tixel.api.mediafw.ExternalByteBufferSource;

import java.io.Closeable;

public
interface AudioCaptureDevice extends Closeable {
    /**
     * Redeclaring close without a throws clause lets callers close it without handling
     * IOException.
     */
    @Override
    void close();

    @Nullable
    MediaFormat getActiveFormat();

    ExternalByteBufferSource getAudioSource();

    void configure(@NonNull MediaFormat format);

    void setOnConfigured(@Nullable BiConsumer<AudioCaptureDevice, MediaFormat> listener);

    void setOnConfigureFailed(@Nullable TriConsumer<AudioCaptureDevice, MediaFormat, Throwable> listener);

    void setPermissionGranted(boolean granted);

    void start();

    void stop();
}
