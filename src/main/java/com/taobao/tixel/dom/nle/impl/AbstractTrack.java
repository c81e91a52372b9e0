/*
 * Shared state for every concrete track: timing, name, extras, metadata, a one-time id and a shard
 * mask, each kept in a field with plain accessors. The JSONType annotation makes fastjson write
 * class names and resolve the "type" property to one of the listed subclasses, so a new track
 * class must be added to seeAlso to be restored polymorphically.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.impl.DefaultNode;
import com.taobao.tixel.dom.v1.Track;

import java.util.Map;

@JSONType(
        typeKey = AbstractTrack.TYPE_KEY, // specify the field name
        seeAlso = { // specify all the sub types
                DefaultVideoTrack.class,
                DefaultAudioTrack.class,
                DefaultTrackGroup.class,
                DefaultStickerTrack.class,
                DefaultFilterTrack.class,
                DefaultTextTrack.class,
                DefaultEffectTrack.class,
                DefaultFaceShaperTrack.class,
                DefaultSkinBeautifierTrack.class,
                DefaultImageTrack.class,
                DefaultPasterTrack.class,
                DefaultAnimationTrack.class
        },
        serialzeFeatures = SerializerFeature.WriteClassName)
public abstract class AbstractTrack
        extends DefaultNode
        implements Track {
    protected static final String TYPE_KEY = "type";

    private float inPoint;
    private float outPoint;

    private String name;
    private Map<String, String> extras;
    // Zero means not yet assigned; initialize treats any non-zero value as taken.
    private int   id;
    // Starts at SHARD_MASK_ALL, which is -1.
    private int   shard = SHARD_MASK_ALL;

    protected Metadata<? extends com.taobao.tixel.dom.nle.Track> metadata;

    @Override
    public Map<String, String> getExtras() {
        return extras;
    }

    @Override
    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public int getId() {
        return id;
    }

    // Sets the id once. Because the guard tests for zero, initialize(0) leaves the track
    // unassigned and a later call still succeeds; initialize(7) followed by initialize(9) throws
    // IllegalStateException.
    public void initialize(int id) {
        if (this.id != 0) {
            throw new IllegalStateException("already initialized");
        }
        this.id = id;
    }

    @Override
    public float getInPoint() {
        return inPoint;
    }

    @Override
    public void setInPoint(float inPoint) {
        this.inPoint = inPoint;
    }

    @Override
    public Metadata<? extends com.taobao.tixel.dom.nle.Track> getMetadata() {
        return this.metadata;
    }

    @Override
    public void setMetadata(Metadata<? extends com.taobao.tixel.dom.nle.Track> metadata) {
        this.metadata = metadata;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public float getOutPoint() {
        return outPoint;
    }

    @Override
    public void setOutPoint(float outPoint) {
        this.outPoint = outPoint;
    }

    @Override
    public int getShardMask() {
        return shard;
    }

    @Override
    public void setShardMask(int shard) {
        this.shard = shard;
    }

    // Final and ignores its argument, so the "type" value read back from JSON never alters a
    // track.
    public final void setType(String type) {
    }
}
