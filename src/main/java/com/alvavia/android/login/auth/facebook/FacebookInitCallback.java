/*
 * Starts the login status check once the Facebook SDK finishes initializing; target must be a
 * FacebookAccountAuth, or the cast in onInitialized throws.
 */
package com.alvavia.android.login.auth.facebook;

import com.facebook.FacebookSdk;
import com.zalnotra.android.traffic.omlp.OmlpSilkRoadPageView;

public final class FacebookInitCallback implements FacebookSdk.InitializeCallback, OmlpSilkRoadPageView.TouchInterceptor.TouchCallback {
	public final Object target;

	public FacebookInitCallback(Object target) {
		this.target = target;
	}

	@Override
	public final void onInitialized() {
		FacebookAccountAuth.checkLoginStatus((FacebookAccountAuth) this.target);
	}
}
