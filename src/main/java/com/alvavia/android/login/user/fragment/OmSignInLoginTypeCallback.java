/*
 * Serves two listener roles with one untyped target. A ready cache makes a RecommendPagerAdapter
 * rebind. A login type change is forwarded to OmSignInFragment.
 */
package com.alvavia.android.login.user.fragment;

import com.alvavia.android.login.widget.LoginTypeLayout;
import com.zalnotra.android.component.recommend.datasource.IRecommendTabResource;
import com.zalnotra.android.component.recommend.widget.RecommendPagerAdapter;

public final class OmSignInLoginTypeCallback implements LoginTypeLayout.LoginTypeListener, IRecommendTabResource.CacheResourceListener {
  /**
   * Its runtime type must match whichever listener role this instance is registered for.
   */
  public final Object target;

  @Override
  public final void onCacheReady() {
    ((RecommendPagerAdapter) target).rebindAdapter();
  }

  @Override
  public final void onLoginTypeChanged(int loginType) {
    // The integer login type is handed to the fragment's static handler as is.
    OmSignInFragment.selectLoginTypeOnMain((OmSignInFragment) target, loginType);
  }

  public OmSignInLoginTypeCallback(Object target) {
    this.target = target;
  }
}
