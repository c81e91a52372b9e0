/*
 * Receives one Facebook login result: token on success, cancel or error.
 */
package com.alvavia.android.login.auth.facebook;

import androidx.annotation.Nullable;

public interface FacebookAuthCallback {
	void onSuccess4(@Nullable String token);
	void onCancel();
	void onError();
}
