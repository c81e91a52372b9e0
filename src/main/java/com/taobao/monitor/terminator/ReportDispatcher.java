/*
 * Static entry point that forwards event, exception and stage reports to one StageEyeImpl sink.
 * Until setReporter installs a sink, every report is dropped without effect.
 */
package com.taobao.monitor.terminator;

import com.taobao.monitor.terminator.impl.StageEyeImpl;

import java.util.Map;

public final class ReportDispatcher {

    /**
     * Typed as ReportSink, but every method casts it to StageEyeImpl; setReporter only accepts a
     * StageEyeImpl, so the casts hold.
     */
    private static ReportSink reporter;

    /**
     * reportEvent goes to addError, while reportError is the one routed to addException.
     */
    public static void reportEvent(
            String bizType,
            String stageName,
            String errCode,
            Map<String, Object>... values
    ) {
        if (reporter != null) {
            ((StageEyeImpl) reporter).addError(
                    bizType,
                    stageName,
                    errCode,
                    values
            );
        }
    }

    public static void reportError(
            String bizType,
            String stageName,
            String errCode,
            Map<String, Object>... values
    ) {
        if (reporter != null) {
            ((StageEyeImpl) reporter).addException(
                    bizType,
                    stageName,
                    errCode,
                    values
            );
        }
    }

    public static void reportStage(
            String stageName,
            String id,
            Map<String, Object>... values
    ) {
        if (reporter != null) {
            ((StageEyeImpl) reporter).addStage(
                    stageName,
                    id,
                    values
            );
        }
    }

    /**
     * Package-private: TerminatorInitTask installs the sink here, and any report made while it is
     * still null is lost.
     */
    static void setReporter(StageEyeImpl sink) {
        reporter = sink;
    }

}
