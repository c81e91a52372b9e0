/*
 * Models a time range, inclusive at both ends, together with the ids seen within it. MixInbox
 * merges these segments by their bounds and combines their id sets. MixInboxHelper tests a message
 * against a segment by its id and send time.
 */
package com.taobao.message.ripple.segment;

import java.util.HashSet;
import java.util.Set;

/**
 * 带有时间范围和id集合的片段
 */
public class Segment implements Cloneable {

    private long startTime;
    private long endTime;//本片包含
    /**
     * Holds the keys that SessionCodeHelper builds from session codes, and getIdSet hands out this
     * set itself for callers to change.
     */
    private HashSet idSet = new HashSet();

    public Segment() {
    }

    public final void addId(String sessionCode) {
        idSet.add(sessionCode);
    }

    /**
     * 只复制时间范围，不复制id集合
     */
    @Override
    public final Segment clone() {
        Segment clone = new Segment();
        clone.startTime = this.startTime;
        clone.endTime = this.endTime;
        return clone;
    }

    public final boolean matchesIdAt(long messageTime, String id) {
        // Both conditions must hold. An id the set knows is still rejected when its time falls
        // outside [startTime, endTime].
        return idSet.contains(id) && messageTime >= startTime && messageTime <= endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public Set<String> getIdSet() {
        return idSet;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("Segment{");
        sb.append("type=16843169");
        sb.append(", startTime=").append(startTime);
        sb.append(", endTime=").append(endTime);
        sb.append(", idSet=").append(idSet);
        sb.append('}');
        return sb.toString();
    }
}
