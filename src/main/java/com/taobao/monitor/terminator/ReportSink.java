/*
 * Marker interface with no methods; ReportDispatcher casts its sink to StageEyeImpl before
 * reporting.
 */
package com.taobao.monitor.terminator;

public interface ReportSink {}
