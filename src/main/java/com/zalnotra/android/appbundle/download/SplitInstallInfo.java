package com.zalnotra.android.appbundle.download;

import android.app.PendingIntent;

import java.util.List;

/**
 * What one split install session reported: its status (see SplitInstallSessionStatus), modules,
 * the confirmation intent when the user must confirm, and the error code and message of a failure.
 */
public final class SplitInstallInfo {

  private final int status;
  /**
   * Set only by the four-argument constructor; null in an info built from an error.
   */
  private List<String> moduleNames;
  private PendingIntent confirmIntent;
  /**
   * Status and error code never change after construction. The message can be filled in later
   * through setErrorMsg.
   */
  private final int errorCode;
  private String errorMsg;

  /**
   * For session updates: the message stays null until setErrorMsg.
   */
  public SplitInstallInfo(int status, List<String> moduleNames, PendingIntent confirmIntent, int errorCode) {
    this.status = status;
    this.moduleNames = moduleNames;
    this.confirmIntent = confirmIntent;
    this.errorCode = errorCode;
  }

  /**
   * For failures: module names and the confirmation intent stay null.
   */
  public SplitInstallInfo(int status, int errorCode, String errorMsg) {
    this.status = status;
    this.errorCode = errorCode;
    this.errorMsg = errorMsg;
  }

  public int getStatus() {
    return status;
  }

  public List<String> getModuleNames() {
    // Returns the list it was given, not a copy.
    return moduleNames;
  }

  public PendingIntent getConfirmIntent() {
    return confirmIntent;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getErrorMsg() {
    return errorMsg;
  }

  public void setErrorMsg(String errorMsg) {
    this.errorMsg = errorMsg;
  }

  @Override
  public String toString() {
    return "SplitInstallInfo{status=" + status + ", moduleNames=" + moduleNames + ", errorCode=" + errorCode
            + ", errorMsg=" + errorMsg + "}";
  }
}
