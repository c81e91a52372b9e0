/*
 * Shows a dialog's error container and puts the text in the error message view only when the text
 * is non-empty, otherwise keeping the existing text. onPageReady is called even when no error
 * container exists.
 */
package com.zalnotra.android.chameleon.dialog;

import android.text.TextUtils;
import android.view.View;

final class ShowTextRunnable implements Runnable {
  final ChameleonDialog container;
  final String text;

  @Override
  public final void run() {
    // 显示错误文案
    BaseChameleonDialog dialog = this.container;
    View errorView = dialog.errorContainer;
    if (errorView != null) {
      errorView.setVisibility(View.VISIBLE);
      if (dialog.errorMessageView != null && !TextUtils.isEmpty(text)) {
        dialog.errorMessageView.setText(text);
      }
    }
    container.onPageReady();
  }

  ShowTextRunnable(ChameleonDialog dialog, String text) {
    container = dialog;
    this.text = text;
  }
}
