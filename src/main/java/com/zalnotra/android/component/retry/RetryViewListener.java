/*
 * Implements NetworkChangeListener and keeps the RetryLayoutView it was built with.
 */
package com.zalnotra.android.component.retry;

final class RetryViewListener implements NetworkChangeReceiver.NetworkChangeListener {
  final RetryLayoutView view;

  RetryViewListener(RetryLayoutView retryLayoutView) {
    view = retryLayoutView;
  }
}
