/*
 * Keeps, for one key, a time-ordered list of segments (time ranges with the ids seen in them) and
 * persists it as JSON. All segments live in the list under map key 0. Public methods take a read
 * or write lock and then call the private helpers, so lookups can run together while adding,
 * updating and resetting run alone. Every write goes through mergeSegment, which joins the new
 * segment with any that overlap it or touch it within one unit of time, so the list stays sorted
 * by time with no overlapping entries. fromJson and toJson go through the nested Info holder.
 */
package com.taobao.message.ripple.segment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.inter.service.type.FetchType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 这是一个专门为多对话场景使用的SegmentList，加了key以从orm读取
 */
public final class MixInbox {

    private String version;
    private String key;
    /**
     * Guards segmentsByType and the lists inside it; the key and version fields are read without
     * it.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    // 按类型存放的片段列表，目前只使用类型0
    private Map<Integer, List<Segment>> segmentsByType;

    public MixInbox() {
        key = "";
        segmentsByType = new HashMap<>();
    }

    /**
     * A null map leaves segmentsByType unset rather than replacing it with an empty one.
     */
    private MixInbox(String version, String key, Map<Integer, List<Segment>> segmentsByType) {
        this.version = version;
        this.key = key;
        if (segmentsByType != null) {
            this.segmentsByType = segmentsByType;
        }
    }

    public static MixInbox ofKey(String key) {
        // Inboxes built here carry version "0", which MixInboxHelper checks when it loads one from
        // storage.
        return new MixInbox("0", key, new HashMap<Integer, List<Segment>>(8));
    }

    public static MixInbox fromJson(String json) {
        Info info = JSON.parseObject(json, Info.class);
        return new MixInbox(info.version, info.key, info.type2SegmentListMap);
    }

    public final String toJson() {
        lock.readLock().lock();
        try {
            Info segmentsInfo = new Info();
            segmentsInfo.key = key;
            segmentsInfo.version = version;
            // The live map is handed to the serializer, which is why the read lock is held until
            // the string is built.
            segmentsInfo.type2SegmentListMap = segmentsByType;
            return JSON.toJSONString(segmentsInfo);
        } finally {
            unlockRead();
        }
    }

    public final void addSegment(Segment segment) {
        lock.writeLock().lock();
        try {
            addSegmentInternal(segment);
        } finally {
            unlockWrite();
        }
    }

    public final void updateSegment(Segment segment) {
        lock.writeLock().lock();
        try {
            updateSegmentInternal(segment);
        } finally {
            unlockWrite();
        }
    }

    /**
     * 查找满足时间的segment
     */
    @Nullable
    public final Segment findSegment(long time) {
        lock.readLock().lock();
        try {
            return findSegmentInRange(time, time);
        } finally {
            unlockRead();
        }
    }

    public final Segment getEdgeSegment(FetchType fetchType) {
        lock.readLock().lock();
        try {
            // On an inbox that has never had a segment added, get returns null and there is no edge.
            List<Segment> segments = segmentsByType.get(0);
            if (segments == null || segments.isEmpty()) {
                return null;
            }
            // mergeSegment keeps the list in ascending time order, so the last entry is the
            // newest. FetchTypeNew returns that entry; any other value, null included, returns the
            // oldest.
            return FetchType.FetchTypeNew.equals(fetchType) ? segments.get(segments.size() - 1) : segments.get(0);
        } finally {
            unlockRead();
        }
    }

    /**
     * @return true如果完全包含在他的时间范围里
     */
    public final boolean containsSegment(Segment segment) {
        lock.readLock().lock();
        try {
            // Returns true only if one stored segment covers the whole range [start, end]. A range
            // spread across two adjacent segments does not count.
            return segment != null && findSegmentInRange(segment.getStartTime(), segment.getEndTime()) != null;
        } finally {
            unlockRead();
        }
    }

    public final void resetSegment(Segment segment) {
        lock.writeLock().lock();
        try {
            // Drops every stored segment, so afterwards the list holds only the given one. A null
            // segment leaves the list empty.
            segmentsByType.remove(0);
            addSegmentInternal(segment);
        } finally {
            unlockWrite();
        }
    }

    public final String getKey() {
        return key;
    }

    public final String getVersion() {
        return version;
    }

    private void addSegmentInternal(Segment segment) {
        List<Segment> segmentsByType = this.segmentsByType.get(0);
        if (segmentsByType == null) {
            segmentsByType = new ArrayList<>();
            this.segmentsByType.put(0, segmentsByType);
        }
        // Reads the list back from the map so the merge works on the list that is stored.
        mergeSegment(this.segmentsByType.get(0), segment);
    }

    private void updateSegmentInternal(Segment segment) {
        List<Segment> segmentsByType = this.segmentsByType.get(0);
        if (segmentsByType == null) {
            segmentsByType = new ArrayList<>();
            this.segmentsByType.put(0, segmentsByType);
        } else if (segment != null && !segmentsByType.isEmpty()) {
            Segment tail = segmentsByType.get(segmentsByType.size() - 1);
            // Works on a clone so the caller's segment is not changed. The clone has an empty id
            // set, so the merged result takes its ids only from the stored segments it overlaps.
            segment = segment.clone();
            long newStartTime = segment.getStartTime();
            long oldStartTime = tail.getStartTime();
            segment.setStartTime(Math.min(oldStartTime, newStartTime));
        }
        mergeSegment(this.segmentsByType.get(0), segment);
    }

    private static void mergeSegment(@NonNull final List<Segment> segments, Segment segment) {
        if (segment == null) {
            return;
        }
        // 找本片在原来的哪些片段范围内
        int s = -1, count = 0;
        for (int i = 0, size = segments.size(); i < size; i++) {
            long segStartTime = segments.get(i).getStartTime();
            long segEndTime = segments.get(i).getEndTime();
            // 用本片的短点+1-1的技巧，可以方便判断临近包含（一个片段的结束时间有可能刚好比另外一个片段的id大1s）
            boolean include = segEndTime >= segment.getStartTime() - 1 && segStartTime <= segment.getEndTime() + 1;
            if (include) {
                s = s < 0 ? i : s;
                ++count;
            }
        }
        if (s >= 0) {
            Segment p = s >= 0 ? segments.get(s) : null;
            // Example: stored [10,20],[30,40],[60,70] and new [19,31]. The first two match, so s =
            // 0 and lastIndex = 1. The merged range is [min(19,10), max(31,40)] = [10,40], and the
            // list becomes [10,40],[60,70].
            int lastIndex = s + count - 1;
            Segment q = lastIndex < segments.size() ? segments.get(lastIndex) : null;

            // 构造merge后的片段
            long newStartTime = segment.getStartTime(), newEndTime = segment.getEndTime();
            if (p != null) {
                newStartTime = segment.getStartTime() < p.getStartTime() ? segment.getStartTime() : p.getStartTime();
            }
            if (q != null) {
                newEndTime = segment.getEndTime() > q.getEndTime() ? segment.getEndTime() : q.getEndTime();
            }
            Segment mergedSegment = new Segment();
            mergedSegment.setStartTime(newStartTime);
            mergedSegment.setEndTime(newEndTime);
            // The ids of the new segment and of every matched segment are kept.
            mergedSegment.getIdSet().addAll(segment.getIdSet());
            if (p != null) {
                mergedSegment.getIdSet().addAll(p.getIdSet());
            }
            if (q != null) {
                mergedSegment.getIdSet().addAll(q.getIdSet());
            }
            // Collects ids from the segments strictly between the first and last match; p and q
            // were added above.
            for (int i = s + 1; i < lastIndex; i++) {
                mergedSegment.getIdSet().addAll(segments.get(i).getIdSet());
            }

            // 删除范围内的所有片段
            for (int i = lastIndex; i >= s; i--) {
                if (i >= 0) {
                    segments.remove(i);
                }
            }
            // 在首个片段的位置放入新的片段
            s = s >= 0 ? s : 0;
            segments.add(s, mergedSegment);
        } else {
            // With no overlap the segment goes at the front if it ends before the first one
            // starts; otherwise it is inserted at its place in time order.
            if (segments.isEmpty() || segment.getEndTime() >= segments.get(0).getStartTime()) {
                int index = segments.size();
                while (index > 0 && segments.get(index - 1).getStartTime() > segment.getEndTime()) {
                    index--;
                }
                segments.add(index, segment);
            } else {
                segments.add(0, segment);
            }
        }
   }

    @Nullable
    private Segment findSegmentInRange(long startTime, long endTime) {
        List<Segment> segments = segmentsByType.get(0);
        if (segments == null) {
            return null;
        }
        for (Segment segment : segments) {
            long segStartTime = segment.getStartTime();
            long segEndTime = segment.getEndTime();
            if (segStartTime <= startTime && segEndTime >= endTime) {
                return segment;
            }
        }
        return null;
    }

    private void unlockRead() {
        lock.readLock().unlock();
    }

    private void unlockWrite() {
        lock.writeLock().unlock();
    }

    /**
     * 序列化对象
     */
    private static class Info {

        /**
         * The field names decide the JSON keys, so renaming them breaks inboxes that are already
         * stored.
         */
        public String version;
        public String key;
        public Map<Integer, List<Segment>> type2SegmentListMap;
    }
}
