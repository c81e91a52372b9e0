/*
 * Install task that delegates the work to an InstallRequester. Releasing the handler also releases
 * the requester, so after success, failure or replacement by the manager its listeners are
 * unregistered.
 */
package com.zalnotra.android.appbundle.download;

public final class SplitInstallTask extends FeatureInstallTask {

  private InstallRequester installer;

  protected SplitInstallTask(FeatureTask task, TaskHost host) {
    super(task, host);
    this.installer = new InstallRequester();
  }

  @Override
  protected final void releaseHandler() {
    super.releaseHandler();
    if (this.installer != null) {
      this.installer.release();
    }
  }

  @Override
  public final void installFeature(String featureName) {
    // release does not clear the field, so the same requester is normally reused; one is created
    // here only when it is missing.
    if (installer == null) {
      this.installer = new InstallRequester();
    }
    installer.start(featureName, this);
  }

}
