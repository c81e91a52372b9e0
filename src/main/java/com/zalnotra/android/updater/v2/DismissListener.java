/*
 * Resets the manager when the update dialog closes: it stops the lifecycle callbacks, drops the
 * dialog data and reports action 8 only when no install click, cancel click or app-side dismiss
 * caused the close; then it clears those three flags for the next dialog.
 */
package com.zalnotra.android.updater.v2;

import android.content.DialogInterface;

import com.zalnotra.android.lifecycle.LifecycleManager;

final class DismissListener implements DialogInterface.OnDismissListener {
  final UpdateDialogManager owner;

  DismissListener(UpdateDialogManager manager) {
    owner = manager;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    LifecycleManager.getInstance().removeSwitchListener(owner);
    owner.dialogInfo = null;
    if (!owner.inProgress && !owner.userCancelled && !owner.dismissedByApp) {
      owner.report(8);
    }

    owner.inProgress = false;
    owner.userCancelled = false;
    owner.dismissedByApp = false;
  }
}
