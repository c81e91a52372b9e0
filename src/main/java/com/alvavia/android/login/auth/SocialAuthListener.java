/*
 * Callbacks a social login flow reports to: start and success per account, token receipt, cancel,
 * secure verification, error message and plain failure.
 */
package com.alvavia.android.login.auth;

import com.alvavia.android.login.user.model.entity.SecureVerification;

public interface SocialAuthListener {
	void onSocialLoginStart(SocialAccount account);

	void onSocialLoginSuccess(SocialAccount account, String token);

	void onCancel();

	void onSecureVerification(SecureVerification secureVerification);

	void onErrorMessage(String errorMessage);

	void onFailure();

	void onTokenReceived(String token);
}
