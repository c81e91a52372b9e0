/*
 * Runnable that logs and then starts LazTimeUtil's server-time request; getServerTimeMillis
 * submits it to the pool.
 */
package com.zalnotra.android.compat.time;

import com.alvavia.android.compat.utils.MrvLogger;

final class ServerTimeTask implements Runnable {
  @Override
  public final void run() {
    MrvLogger.logInfo("LazTimeUtil", "loadServerTimestamp: asyn request server time stamp");
    LazTimeUtil.requestServerTime();
  }
}
