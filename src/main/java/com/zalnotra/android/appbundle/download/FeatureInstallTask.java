/*
 * Base for a runnable that installs one FeatureTask and reports to the manager's handler: 1 when
 * run starts, 5 for confirmation, 4 for rising progress, 2 on success, 3 on failure. Subclasses
 * implement installFeature and call the final methods. After success or failure the handler is
 * released, so later reports are dropped.
 */
package com.zalnotra.android.appbundle.download;

import android.app.Activity;
import android.os.Handler;

public abstract class FeatureInstallTask implements Runnable {

  private FeatureTask task;
  private TaskHost host;
  private Handler handler;

  protected FeatureInstallTask(FeatureTask task, TaskHost host) {
    this.task = task;
    this.host = host;
    // The host must be an InstallTaskHost or this cast throws; the handler is taken once, here.
    this.handler = ((InstallTaskHost) host).getHandler();
  }

  /**
   * Sends nothing after releaseHandler has run.
   */
  private void sendProgress(int what, DownloadProgress progress) {
    Handler handler = this.handler;
    if(handler != null) {
      handler.sendMessage(handler.obtainMessage(what, progress));
    }
  }

  protected void releaseHandler() {
    handler = null;
  }

  abstract void installFeature(String featureName);

  public final Activity requestConfirmation(SplitInstallInfo info) {
    // 5: user confirmation required
    sendProgress(5, new DownloadProgress(task.getName(), info));
    // The Activity comes from the manager's callers and may be null.
    return ((InstallTaskHost) host).getActivity();
  }

  public final void onFailed(SplitInstallInfo info) {
    task.setInstalled(false);
    // 3: install failed
    sendProgress(3, new DownloadProgress(task.getName(), info));
    releaseHandler();
  }

  public final void onInstalled(SplitInstallInfo info) {
    // The flag is set before the message is sent, so startNextTask in the handler skips this task.
    task.setInstalled(true);
    // 2: install succeeded
    sendProgress(2, new DownloadProgress(task.getName(), info));
    releaseHandler();
  }

  /**
   * Only increases are sent, but lastProgress also follows drops. Example: 40, 30, 35 sends 40 and
   * 35.
   */
  private int lastProgress = -1;
  public final void onProgress(int progress) {
    if (progress > lastProgress) {
      // 4: progress update
      sendProgress(4, new DownloadProgress(task.getName(), progress));
    }
    lastProgress = progress;
  }

  @Override
  public final void run() {
    // 1: install started
    sendProgress(1, new DownloadProgress(task.getName(), 0));
    installFeature(task.getName());
  }

}
