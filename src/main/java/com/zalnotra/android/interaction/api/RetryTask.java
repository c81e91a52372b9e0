/*
 * Posted by scheduleRetry. Clearing the in-flight flag first keeps the following requestMissions
 * call from returning at once.
 */
package com.zalnotra.android.interaction.api;

final class RetryTask implements Runnable {
  final MissionManager manager;

  RetryTask(MissionManager manager) {
    this.manager = manager;
  }

  @Override
  public final void run() {
    MissionManager.clearRequesting(manager);
    manager.requestMissions("retry", false);
  }
}
