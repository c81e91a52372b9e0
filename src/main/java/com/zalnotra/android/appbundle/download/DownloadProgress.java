/*
 * Carries one feature's install update from an install task to the manager's handler. The first
 * constructor gives a percentage and the second a SplitInstallInfo status. The setters let the
 * manager attach a failure status to a progress value.
 */
package com.zalnotra.android.appbundle.download;

import java.io.Serializable;

public class DownloadProgress implements Serializable{

  //feature name
  private String featureName;

  /**
   * Stays 0 when the status constructor is used; toString prints only the name and this value.
   */
  private int progress;

  private SplitInstallInfo splitInstallInfo;

  public DownloadProgress(String featureName, int progress) {
    this.featureName = featureName;
    this.progress = progress;
  }

  public DownloadProgress(String featureName, SplitInstallInfo splitInstallInfo) {
    this.featureName = featureName;
    this.splitInstallInfo = splitInstallInfo;
  }

  public String getFeatureName() {
    return featureName;
  }

  public int getProgress() {
    return progress;
  }

  public SplitInstallInfo getSplitInstallInfo() {
    return splitInstallInfo;
  }

  public void setProgress(int progress) {
    this.progress = progress;
  }

  public void setSplitInstallInfo(SplitInstallInfo info) {
    this.splitInstallInfo = info;
  }

  @Override
  public String toString() {
    return "{" +
            "featureName='" + featureName + '\'' +
            ", progress=" + progress +
            '}';
  }
}
