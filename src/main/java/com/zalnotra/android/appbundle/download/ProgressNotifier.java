/*
 * Runnable carrying one progress value for one requested feature to its DownloadCallback's
 * onProgress. dispatchProgress posts it through TaskExecutor.postUi with the value already scaled
 * to the whole request.
 */
package com.zalnotra.android.appbundle.download;

final class ProgressNotifier implements Runnable {

  final DownloadCallback callback;
  final String featureName;
  final int progress;

  ProgressNotifier(DownloadCallback callback, String featureName, int progress) {
    this.callback = callback;
    this.featureName = featureName;
    this.progress = progress;
  }

  @Override
  public final void run() {
    callback.onProgress(featureName, progress);
  }

}
