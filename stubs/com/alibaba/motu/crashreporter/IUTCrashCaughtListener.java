// Stand-in for the Motu crash reporter's crash callback (com.alibaba.motu.crashreporter.IUTCrashCaughtListener):
// called when a crash is caught; the map it returns is recorded with the crash.
package com.alibaba.motu.crashreporter;

import java.util.Map;

public interface IUTCrashCaughtListener {
    Map<String, Object> onCrashCaught(Thread thread, Throwable throwable);
}
