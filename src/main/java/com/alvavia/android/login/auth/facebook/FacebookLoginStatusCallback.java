/*
 * Handles the stored login status reply: when needsRelogin is true it starts an interactive login,
 * otherwise it hands the returned token straight to the listener.
 */
package com.alvavia.android.login.auth.facebook;

import com.facebook.AccessToken;
import com.facebook.LoginStatusCallback;

final class FacebookLoginStatusCallback implements LoginStatusCallback {
	final FacebookAccountAuth auth;

	@Override
	public final void onCompleted(AccessToken accessToken) {

		String token = "";
		if(FacebookAccountAuth.needsRelogin(this.auth, accessToken)) {
			FacebookAccountAuth.logInWithPermissions(this.auth);
		} else {
			token = accessToken.getToken();
			this.auth.listener.onSuccess4(token);
		}
	}

	@Override
	public final void onError(Exception exception) {
		// Errors and failures fall back to an interactive login instead of reporting a failure to
		// the listener.
		FacebookAccountAuth.logInWithPermissions(this.auth);
	}

	@Override
	public final void onFailure() {
		FacebookAccountAuth.logInWithPermissions(this.auth);
	}

	FacebookLoginStatusCallback(FacebookAccountAuth facebookAccountAuth) {
		this.auth = facebookAccountAuth;
	}
}
