/*
 * Holds the presenter so the load callback can store the loaded policy back into it.
 */
package com.zalnotra.userauthorize.privacy;

final class PresenterLoadListener implements PrivacyLoadListener {

  final DefaultPrivacyPresenter presenter;

  PresenterLoadListener(DefaultPrivacyPresenter presenter) {
    this.presenter = presenter;
  }

}
