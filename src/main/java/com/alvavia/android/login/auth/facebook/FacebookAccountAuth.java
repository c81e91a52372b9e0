/*
 * Runs a Facebook login from a JSON parameter string and reports the outcome through a
 * FacebookAuthCallback. parseParams reads the requested read permissions, then
 * ensureInitializedAndLogin defaults them, initializes the SDK if needed and asks LoginManager for
 * the stored login status. FacebookLoginStatusCallback then either passes an existing token on or
 * calls logInWithPermissions. That method creates the CallbackManager, so the host must forward
 * activity results to handleActivityResult for the interactive login to finish.
 */
package com.alvavia.android.login.auth.facebook;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zalnotra.android.common.LazGlobal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class FacebookAccountAuth {
	public static final int DEFAULT_VALUE = 0x0;
	private CallbackManager callbackManager;
	private Activity activity;
	/**
	 * Relays SDK login outcomes to listener; the exception on error is dropped, and a success
	 * passes the access token string.
	 */
	private final FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>() {

		public final void onCancel() {
			FacebookAccountAuth.this.listener.onCancel();
		}

		public final void onError(FacebookException exception) {
			FacebookAccountAuth.this.listener.onError();
		}

		public final void onSuccess(LoginResult object) {
			String token = "";
			AccessToken accessToken = object.getAccessToken();
			token = accessToken.getToken();
			FacebookAccountAuth.this.listener.onSuccess4(token);
		}
	};
	FacebookAuthCallback listener;
	private List<String> permissions;

	public FacebookAccountAuth(Activity activity, FacebookAuthCallback callback) {
		this.activity = activity;
		this.listener = callback;
	}

	public static void checkLoginStatus(FacebookAccountAuth auth) {
		LoginManager.getInstance().retrieveLoginStatus(auth.activity, new FacebookLoginStatusCallback(auth));
	}

	/**
	 * Returns true only for an unexpired token when no permissions were requested or every
	 * requested one is in the granted set; an expired token, a null or empty granted set, or any
	 * missing permission gives false. Example: requested [email] with granted {email,
	 * public_profile} gives true.
	 */
	static boolean needsRelogin(FacebookAccountAuth auth, AccessToken accessToken) {
		if(!accessToken.isExpired()) {
			if(auth.permissions == null) {
				return true;
			}
			Set<String> permissions = accessToken.getPermissions();
			if(permissions != null && !permissions.isEmpty()) {
				for(String permission : auth.permissions) {
					if(permissions.contains(permission)) {
						continue;
					}
					return false;
				}
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Each call makes a new CallbackManager, replacing any earlier one, so handleActivityResult
	 * forwards only to the latest.
	 */
	static void logInWithPermissions(FacebookAccountAuth auth) {
		auth.callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(auth.callbackManager, auth.loginCallback);
		LoginManager.getInstance().logInWithReadPermissions(auth.activity, auth.permissions);
	}

	/**
	 * Results arriving before logInWithPermissions has run are ignored, because no CallbackManager
	 * exists yet.
	 */
	public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	public final void parseParams(String params) {
		try {
			JSONArray permissionsArray;
			ArrayList<String> permissions;
			JSONObject jsonObject = JSON.parseObject(params);
			// A missing key or a null or empty array leaves permissions null, which
			// ensureInitializedAndLogin turns into email; a parse failure is reported and handled
			// the same way.
			if (!jsonObject.containsKey("permissions") || (permissionsArray = jsonObject.getJSONArray("permissions")) == null || permissionsArray.isEmpty()) {
				permissions = null;
			} else {
				permissions = new ArrayList<>();
				for (int i = 0; i < permissionsArray.size(); ++i) {
					permissions.add(permissionsArray.getString(i));
				}
			}
			this.permissions = permissions;
		} catch (Throwable th) {
			MrvLogger.reportException("login", "FacebookAccountAuth.parseParams", th);
			this.permissions = null;
		}
		this.ensureInitializedAndLogin();
	}

	public final void ensureInitializedAndLogin() {
		if(this.permissions == null || this.permissions.isEmpty()) {
			this.permissions = Collections.singletonList("email");
		}
		// Initializes again whenever the SDK is not ready or holds another application id; the
		// status check then runs from FacebookInitCallback instead of here.
		if(!FacebookSdk.isInitialized() || !TextUtils.equals(FacebookSdk.getApplicationId(), "FACEBOOK_APP_ID_PLACEHOLDER")) {
			FacebookSdk.setApplicationId("FACEBOOK_APP_ID_PLACEHOLDER");
			FacebookSdk.sdkInitialize(LazGlobal.application, new FacebookInitCallback(this));
			return;
		}
		LoginManager.getInstance().retrieveLoginStatus(this.activity, new FacebookLoginStatusCallback(this));
	}
}
