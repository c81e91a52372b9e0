/*
 * Starts a Play Core split install for one module on behalf of a FeatureInstallTask and relays
 * results back to it. start registers a state listener and submits a SplitInstallRequest with
 * complete, success and failure listeners. The static helpers forward confirmation, installed,
 * progress and failure to the current task, doing nothing when none is set. release unregisters
 * and clears the listeners and the session.
 */
package com.zalnotra.android.appbundle.download;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.zalnotra.android.appbundle.AppBundle;

public final class InstallRequester {

  /**
   * Created on the first start and reused until release clears it.
   */
  private SplitInstallStateUpdatedListener stateListener;
  private OnCompleteListener completeListener;
  private OnSuccessListener successListener;
  private OnFailureListener failureListener;

  private FeatureInstallTask task;

  /**
   * Set by InstallSuccessListener from the request's result; release uses it only when positive,
   * then resets it to 0.
   */
  int sessionId = 0;

  public final void start(String featureName, FeatureInstallTask task) {
    this.task = task;
    if (this.stateListener == null) {
      stateListener = new InstallStateListener(this);
    }

    // New listeners are made on every start, so each request gets its own.
    completeListener = new InstallCompleteListener();
    successListener = new InstallSuccessListener(this);
    failureListener = new InstallFailureListener();

    try {
      // A failure here reports code 102 through onFailed, but the request below is still
      // submitted.
      AppBundle.getManager().e(stateListener);
    } catch (Exception e) {
      // status 6 = failed, 102 = listener registration error
      SplitInstallInfo info = new SplitInstallInfo(
              6,
              102,
              "registerListener error:" + e.getMessage());
      if (task != null) {
        task.onFailed(info);
      }
    }

    try {
      SplitInstallRequest.Builder builder = SplitInstallRequest.newBuilder();
      builder.addModule(featureName);
      // Submission errors report code 101 through onFailed, which also releases the task's handler
      // and this requester.
      AppBundle.getManager()
              .c(builder.build())
              .addOnCompleteListener(completeListener)
              .addOnSuccessListener(successListener)
              .addOnFailureListener(failureListener);
    } catch (Exception e) {
      // status 6 = failed, 101 = install request error
      SplitInstallInfo info = new SplitInstallInfo(
              6,
              101,
              "startInstall error:" + e.getMessage());
      if (task != null) {
        task.onFailed(info);
      }
    }

  }

  /**
   * Returns null when no task is set, otherwise the Activity from the task's host.
   */
  static Activity confirm(InstallRequester requester, SplitInstallInfo info) {
    FeatureInstallTask task = requester.task;
    if (task != null) {
      return task.requestConfirmation(info);
    } else {
      return null;
    }
  }

  static void notifyInstalled(InstallRequester requester, SplitInstallInfo info) {
    FeatureInstallTask task = requester.task;
    if (task != null) {
      task.onInstalled(info);
    }
  }

  static void notifyProgress(InstallRequester requester, int progress) {
    FeatureInstallTask task = requester.task;
    if (task != null) {
      task.onProgress(progress);
    }
  }

  static void notifyFailed(InstallRequester requester, SplitInstallInfo info) {
    FeatureInstallTask task = requester.task;
    if (task != null) {
      task.onFailed(info);
    }
  }

  /**
   * Errors while unregistering are ignored, and the session call runs only for a positive id.
   * Everything is reset, so the next start creates a new state listener.
   */
  protected final void release() {
    if (stateListener != null) {
      try {
        AppBundle.getManager()
                .d(stateListener);
      } catch (Exception e) {
        //ignore
      }
    }
    if (this.sessionId > 0) {
      AppBundle.getManager().a(sessionId);
    }

    this.stateListener = null;
    this.completeListener = null;
    this.successListener = null;
    this.failureListener = null;
    this.sessionId = 0;
  }

}
