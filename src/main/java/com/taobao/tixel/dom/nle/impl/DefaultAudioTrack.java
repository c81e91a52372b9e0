/*
 * Holds an audio clip's placement on a track: a file path, a start time, an optional time edit, a
 * volume and a mute flag. Each value is stored as given with no range checks, and the getters
 * return the stored values.
 */
package com.taobao.tixel.dom.nle.impl;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TimeEdit;

@JSONType(
        // specify this class is going to be serialized or deserialized
        typeName = DefaultAudioTrack.TYPE_NAME,
        serialzeFeatures = SerializerFeature.WriteClassName
)
public final class DefaultAudioTrack extends AbstractTrack implements AudioTrack {
    /* package */
    static final String TYPE_NAME = "audio";

    private String filePath;
    /**
     * Defaults to unmuted; the flag is kept apart from volume, so muting leaves the volume
     * unchanged.
     */
    private boolean mute = false;
    private float   startTime;
    /**
     * Null when no time edit applies; DefaultTimeRangeTimeEdit is the subtype JSON can restore
     * here.
     */
    private TimeEdit timeEdit;
    /**
     * Defaults to 1.0, not the zero a float field would otherwise get.
     */
    private float   volume = 1.0f;

    public DefaultAudioTrack() {

    }

    @Override
    public String getPath() {
        return filePath;
    }

    @Override
    public float getStartTime() {
        return startTime;
    }

    @Nullable
    @Override
    public TimeEdit getTimeEdit() {
        return timeEdit;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
    }

    @Override
    public void setPath(String path) {
        filePath = path;
    }

    @Override
    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    @Override
    public void setTimeEdit(@Nullable TimeEdit timeEdit) {
        this.timeEdit = timeEdit;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
    }
}
