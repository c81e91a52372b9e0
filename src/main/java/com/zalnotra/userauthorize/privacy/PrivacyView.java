/*
 * Screen operations the presenter calls: set up widgets, show a policy, advance the step and show
 * the disagree dialog.
 */
package com.zalnotra.userauthorize.privacy;

import com.zalnotra.userauthorize.authorize.PrivacyPolicy;

public interface PrivacyView {

  public void bindingData(PrivacyPolicy privacyPolicy);

  public void initView();

  void nextStep(boolean isAgreen);

  void showDisagreeView();
}
