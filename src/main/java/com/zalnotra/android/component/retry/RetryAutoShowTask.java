/*
 * When run, clears the view's firstLoadPending flag and then calls tryRetry with the view's own
 * retryListener in AUTO_ON_SHOW mode.
 */
package com.zalnotra.android.component.retry;

final class RetryAutoShowTask implements Runnable {
  final RetryLayoutView layoutView;

  RetryAutoShowTask(RetryLayoutView retryLayoutView, int delayTime) {
    this.layoutView = retryLayoutView;
  }

  @Override
  public final void run() {
    layoutView.firstLoadPending = false;
    RetryLayoutView view = this.layoutView;
    view.tryRetry(view.retryListener, RetryMode.AUTO_ON_SHOW);
  }
}
