/*
 * Contract for an extra collector that supplies an executor and extra values, and can be flushed.
 */
package com.taobao.monitor.terminator;

import java.util.Map;
import java.util.concurrent.Executor;

public interface ApmCollector {

    Executor getExecutor();

    Map getExtras();

    void flush();

}
