/*
 * Handles the confirm button of the update dialog: it keeps the manager, the activity used as
 * context and the dialog data given when the dialog was built, and on click hands all three to
 * UpdateDialogManager.startUpdate.
 */
package com.zalnotra.android.updater.v2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;

final class AgreeClickListener implements View.OnClickListener {
  final UpdateDialogManager owner;
  final Context context;
  final LazDialogInfo info;

  AgreeClickListener(UpdateDialogManager manager,
                     Activity activity,
                     LazDialogInfo dialogInfo) {
    owner = manager;
    context = activity;
    info = dialogInfo;
  }

  @Override
  public void onClick(View v) {
    AppLogger.info("LazAppUpdater", "Agree update.");
    UpdateDialogManager.startUpdate(owner, context, info);
  }
}
