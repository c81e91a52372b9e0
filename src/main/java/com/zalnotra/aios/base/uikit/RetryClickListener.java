/*
 * Click handler for the hint view's retry button; it looks up the view's retry listener on each
 * click and forwards the tap when one is set.
 */
package com.zalnotra.aios.base.uikit;

import android.view.View;

import com.zalnotra.aios.base.utils.AiosLog;

final class RetryClickListener implements View.OnClickListener {
  final AiosHintView hintView;
  @Override
  public void onClick(View v) {
    AiosLog.debug("AiosHintView", "onClick: mOnRetryClickListener = " + hintView.retryClickListener);
    if (hintView.retryClickListener != null) {
      hintView.retryClickListener.onRetryClick();
    }
  }
  RetryClickListener(AiosHintView hintView) {
    this.hintView = hintView;
  }
}
