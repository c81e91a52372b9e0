/*
 * Runnable that, when run, removes its one stored listener from the BlockTaskCallback singleton;
 * construction alone changes nothing.
 */
package com.zalnotra.android.traffic.landingpage;

import com.zalnotra.android.app_init.BlockTaskCallback;

final class ListenerRegistrationTask implements Runnable {
  final BlockTaskCallback.IListener listener;

  ListenerRegistrationTask(BlockTaskCallback.IListener iListener) {
    this.listener = iListener;
  }

  @Override
  public final void run() {
    BlockTaskCallback.getIntance().removeListener(this.listener);
  }
}
