/*
 * Handler bound to a given Looper; its package-private constructor keeps creation within this
 * package, as WatcherHandlerHolder does.
 */
package com.zalnotra.android.nexp.memory.watcher;

import android.os.Handler;
import android.os.Looper;

public final class MemWatcherHandler extends Handler {

  MemWatcherHandler(Looper looper) {
    super(looper);
  }

}
