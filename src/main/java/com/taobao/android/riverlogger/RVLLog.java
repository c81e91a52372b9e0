package com.taobao.android.riverlogger;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * RiverLogger (outside SDK): hands each log entry to the registered sinks whose level takes it.
 * Entries go to TLog (RVLTLogAdaptor) unless other sinks are added.
 */
public final class RVLLog {
    /** The most detailed level any sink takes (RVLLevel.value). */
    static volatile int currentLevel = RVLLevel.Verbose.value;

    /**
     * Copy-on-write lets dispatch iterate a snapshot while sinks are added or removed on other
     * threads.
     */
    private static final CopyOnWriteArrayList<LogSink> SINKS = new CopyOnWriteArrayList<>();

    static {
        SINKS.add(new RVLTLogAdaptor());
    }

    private RVLLog() {
    }

    static void addSink(LogSink sink) {
        // Null and duplicate sinks are ignored and leave the level unchanged.
        if (sink != null && SINKS.addIfAbsent(sink)) {
            updateLevel();
        }
    }

    static void removeSink(LogSink sink) {
        if (SINKS.remove(sink)) {
            updateLevel();
        }
    }

    /**
     * With no sinks the level falls to Off. It is only recomputed on add and remove, so a sink
     * that changes its level later is not reflected until then.
     */
    private static void updateLevel() {
        int level = RVLLevel.Off.value;
        for (LogSink sink : SINKS) {
            level = Math.max(level, sink.getLevel().value);
        }
        currentLevel = level;
    }

    static void dispatch(RVLInfo info) {
        // Quick exit for levels no sink takes; a higher value means more detail.
        if (info == null || info.level == null || info.level.value > currentLevel) {
            return;
        }
        for (LogSink sink : SINKS) {
            if (info.level.value <= sink.getLevel().value) {
                sink.log(info);
            }
        }
    }
}
