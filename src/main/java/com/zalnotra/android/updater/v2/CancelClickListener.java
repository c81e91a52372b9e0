/*
 * Handles the cancel button, which only type 1 dialogs get: it marks the manager user-cancelled,
 * so DismissListener skips its report 8, and then reports action 4.
 */
package com.zalnotra.android.updater.v2;

import android.view.View;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;

final class CancelClickListener implements View.OnClickListener {
  final UpdateDialogManager owner;

  CancelClickListener(UpdateDialogManager manager) {
    owner = manager;
  }

  @Override
  public void onClick(View v) {
    AppLogger.info("LazAppUpdater", "Cancel update");
    owner.userCancelled = true;
    owner.report(4);
  }
}
