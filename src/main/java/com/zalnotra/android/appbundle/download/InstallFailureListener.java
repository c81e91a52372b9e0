/*
 * Failure listener for the split-install request; it reads the exception message and takes no
 * further action.
 */
package com.zalnotra.android.appbundle.download;

import com.google.android.gms.tasks.OnFailureListener;

final class InstallFailureListener implements OnFailureListener {

  @Override
  public final void onFailure(Exception e) {
    String errorMsg = e.getMessage();
  }
}
