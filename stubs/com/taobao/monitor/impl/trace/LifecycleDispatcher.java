// Stand-in for the APM event dispatcher base (com.taobao.monitor.impl.trace.LifecycleDispatcher).
package com.taobao.monitor.impl.trace;

public interface LifecycleDispatcher {
}
