/*
 * Exposes one web-view bridge action, bindFacebook, which runs a Facebook login and sends a token
 * and a status code back to the page. One FacebookAccountAuth is created on first use and kept.
 * Its callback reads the wvCallBackContext field, so results go to the context of the most recent
 * execute call. onDestroy clears that field, so late results are dropped.
 */
package com.alvavia.android.login.auth.facebook.plugin;

import android.app.Activity;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.api.d_2;
import android.taobao.windvane.jsbridge.b_2;
import android.taobao.windvane.jsbridge.m_2;

import androidx.annotation.Nullable;

import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.auth.facebook.FacebookAccountAuth;
import com.alvavia.android.login.auth.facebook.FacebookAuthCallback;
import com.zalnotra.android.compat.wvweex.WxWvComponent;

@WxWvComponent(bundleName = "ariseandroid_login", key = "LAWVFacebookHandler")
public class LazFacebookWVPlugin extends b_2 {
	private static final String BIND_FACEBOOK = "bindFacebook";
	private static final String TAG = "LazFacebookWVPlugin";
	private FacebookAccountAuth facebookAccountAuth;
	private WVCallBackContext wvCallBackContext;
	private static final int BIND_SUCCESS = 1;
	private static final int BIND_CANCEL = 2;
	private static final int BIND_ERROR = 3;

	@Override
	protected boolean execute(String action, String params, WVCallBackContext callback) {
		// Stored before the action check, so even an unknown action replaces the context that
		// pending login results will use.
		this.wvCallBackContext = callback;
		if(BIND_FACEBOOK.equals(action)) {
			bindFacebook(params);
			return true;
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(facebookAccountAuth != null) {
			facebookAccountAuth.handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		wvCallBackContext = null;
	}

	/**
	 * A null token is sent as an empty string; code is BIND_SUCCESS, BIND_CANCEL or BIND_ERROR,
	 * that is 1, 2 or 3.
	 */
	private m_2 createResult(String token, int code) {
		m_2 result = d_2.a("token", token == null ? "" : token);
		result.a(code, "status");
		return result;
	}

	private void bindFacebook(String params) {
		try {
			if (facebookAccountAuth == null) {
				// A context that is not an Activity throws ClassCastException here, which the
				// catch below reports, so no result is sent.
				facebookAccountAuth = new FacebookAccountAuth((Activity) getContext(),
						new FacebookAuthCallback() {

							@Override
							public void onSuccess4(@Nullable String token) {
								if (wvCallBackContext == null) {
									return;
								}
								// Success goes out through i, while cancel and error go through d,
								// each with an empty token.
								m_2 result = createResult(token, BIND_SUCCESS);
								wvCallBackContext.i(result);
							}

							@Override
							public void onCancel() {
								if (wvCallBackContext == null) {
									return;
								}
								m_2 result = createResult("", BIND_CANCEL);
								wvCallBackContext.d(result);
							}

							@Override
							public void onError() {
								if (wvCallBackContext == null) {
									return;
								}
								m_2 result = createResult("", BIND_ERROR);
								wvCallBackContext.d(result);
							}
						});
			}
			facebookAccountAuth.parseParams(params);
		}catch (Throwable throwable) {
			MrvLogger.reportException("login", "LazFacebookWVPlugin.bindFacebook", throwable);
		}
	}
}
