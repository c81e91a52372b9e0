/*
 * Runnable that delivers one error to a DownloadCallback's onError; the manager hands it to
 * TaskExecutor.postUi instead of calling the callback directly.
 */
package com.zalnotra.android.appbundle.download;

final class ErrorNotifier implements Runnable {

  final DownloadCallback callback;
  final String featureName;
  final int errorCode;
  final String errorMsg;

  ErrorNotifier(DownloadCallback callback, String featureName, int errorCode, String errorMsg) {
    this.callback = callback;
    this.featureName = featureName;
    this.errorCode = errorCode;
    this.errorMsg = errorMsg;
  }

  @Override
  public final void run() {
    callback.onError(featureName, errorCode, errorMsg);
  }


}
