/*
 * Extends the listener-holding recorder base with abstract hooks to prepare from a
 * RecorderCreateInfo, attach an optional external audio buffer source and a video output source,
 * and stop.
 */
package com.taobao.tixel.api.media;

import androidx.annotation.Nullable;

import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.tixel.api.mediafw.ExternalByteBufferSource;

abstract public class MediaRecorderBase extends MediaRecorder2 {
    public abstract void prepare(RecorderCreateInfo recorderCreateInfo);

    public abstract void setAudioSource(@Nullable ExternalByteBufferSource source);

    public abstract void setVideoSource(VideoOutputExtension source);

    public abstract void stop();


}
