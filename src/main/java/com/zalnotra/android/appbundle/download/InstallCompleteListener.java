/*
 * Completion listener for the split-install request; completion itself triggers no action here.
 */
package com.zalnotra.android.appbundle.download;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class InstallCompleteListener implements OnCompleteListener {

  @Override
  public final void onComplete(Task task) {

  }
}
