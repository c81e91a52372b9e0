/*
 * Receiver of update commands: OrangeConfigListener calls showUpdateInfo and dismiss, and
 * UpdateManager implements all five methods.
 */
package com.zalnotra.android.updater.v2;

import android.content.Intent;

import androidx.annotation.NonNull;

public interface UpdateDialogCallback {
  void showUpdateInfo(@NonNull LazDialogInfo info);

  void dismiss();

  void clear();

  void onActivityResult(int requestCode, int resultCode, Intent data);

  void update();
}
