/*
 * Message callback that closes its popup window when a message arrives, skipping the dismiss if
 * the window is no longer showing.
 */
package com.zalnotra.live.weex.module;

import android.os.Message;
import android.widget.PopupWindow;

import com.zalnotra.live.utils.MessageCallback;

public final class PopupDismissHandler implements MessageCallback {

  final PopupWindow window;

  PopupDismissHandler(PopupWindow window) {
    this.window = window;
  }

  @Override
  public void handleMessage(Message msg) {
    if (this.window.isShowing()) {
      this.window.dismiss();
    }
  }
}
