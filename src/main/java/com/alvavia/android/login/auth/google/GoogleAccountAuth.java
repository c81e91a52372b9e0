/*
 * Runs two Google sign-in flows for one AppCompatActivity and reports each outcome to a
 * GoogleAuthCallback: the GoogleSignIn flow, which returns a server auth code, and the Identity
 * one-tap flow started by beginSignIn, which returns an ID token. Each flow launches UI under its
 * own request code, and the host activity must forward its results to onActivityResult, which
 * picks the parser by that code. Tokens go out through notifyTokenReceived, with isJwt true only
 * for the one-tap ID token. Failures handled here reach onFail through deliverFailure, each with a
 * distinct code from -1 to -7. The static logout works from the application context, without an
 * instance.
 */
package com.alvavia.android.login.auth.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alvavia.android.compat.service.ut.MrvUtHelper;
import com.alvavia.android.compat.utils.MrvLogger;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.zalnotra.android.common.LazGlobal;

public final class GoogleAccountAuth {

    /**
     * Added as the bizScene argument to every MrvUtHelper hit this class sends.
     */
    private String bizScene;

    private AppCompatActivity activity;

    private GoogleAuthCallback callback;

    /**
     * Shared by both flows and logout: the GoogleSignIn options ask for a server auth code for
     * this id, and both one-tap requests ask for an ID token issued for it.
     */
    private static final String SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";

    /**
     * Passed to startActivityForResult in startGoogleSignIn; onActivityResult compares requestCode
     * against it to choose the GoogleSignIn parser.
     */
    private static final int RC_GOOGLE_SIGN_IN = 12399;
    /**
     * Built lazily by startGoogleSignIn and reused afterwards; until then it is null, so signOut2
     * does nothing.
     */
    private GoogleSignInClient googleClient;

    /**
     * Passed to startIntentSenderForResult for the one-tap UI, and matched in onActivityResult to
     * read the result through signInClient.
     */
    private static final int RC_CALL_BACK_ONE_TAP = 12400;
    private SignInClient signInClient;
    /**
     * Filters to authorized accounts and allows auto-select; startGoogleSignInAuto uses it when
     * login is true and uses signUpRequest, which has no filter, when login is false.
     */
    private BeginSignInRequest autoSignInRequest;
    private BeginSignInRequest signUpRequest;

    public GoogleAccountAuth(@NonNull final AppCompatActivity activity, @NonNull GoogleAuthCallback callback,
                             String bizScene) {
        this.activity = activity;
        this.bizScene = bizScene;
        this.callback = callback;
        // Because the one-tap client and requests are built here, startGoogleSignInAuto normally
        // finds signInClient already set.
        initRequests();
    }

    /**
     * The token-received hit is sent before the callback runs, so a null callback skips only the
     * delivery, not the hit.
     */
    private void notifyTokenReceived(@NonNull String idToken, boolean isJwt) {
        MrvUtHelper hit = MrvUtHelper.createCustomHit("member_login", "/arise_member.auto_login_google.google_token_received");
        hit.addArg("isJWT", String.valueOf(isJwt));
        hit.addArg("bizScene", bizScene);
        hit.send2();
        if (callback != null) {
            callback.onGoogleTokenReceived(isJwt, idToken);
        }
    }

    private void deliverFailure(int errCode, String msg) {
        if (callback != null) {
            callback.onFail(errCode, msg);
        }
    }

    /**
     * Needs no instance. It signs out only if GoogleSignIn has a last signed-in account, using
     * options built the same way as in startGoogleSignIn, and any Throwable is reported instead of
     * reaching the caller.
     */
    public static void logout() {
        try {
            if (GoogleSignIn.getLastSignedInAccount(LazGlobal.application) != null) {
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestServerAuthCode(SERVER_CLIENT_ID, false)
                        .build();
                GoogleSignInClient client = GoogleSignIn.getClient(LazGlobal.application, gso);
                client.signOut();
            }
        } catch (Throwable e) {
            MrvLogger.reportException("login", "GoogleAccountAuth.logout", e);
        }
    }

    public void startGoogleSignIn() {
        if (googleClient == null) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestServerAuthCode(SERVER_CLIENT_ID, false)
                    .build();
            googleClient = GoogleSignIn.getClient((Context) activity, gso);
        }
        // Sign-out is requested on this client before the intent is built, so an account left from
        // an earlier sign-in on it is cleared.
        googleClient.signOut();
        Intent signInIntent = googleClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, RC_GOOGLE_SIGN_IN);
    }

    /**
     * Only RESULT_OK combined with one of the two request codes is parsed. A cancelled result, or
     * any other request code forwarded here, ends in -7; for example, resultCode 0 with
     * requestCode 12399 gives "resultCode:0---requestCode:12399".
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a_2.n("c", "requestCode:" + requestCode + "---resultCode:" + resultCode + "---data:" + data);
        if (resultCode == Activity.RESULT_OK && requestCode == RC_GOOGLE_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult(ApiException.class) rethrows the ApiException held by a failed task,
                // so a sign-in failure lands in the catch below with code -4.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    // This is a server auth code, not an ID token, hence isJwt false.
                    String token = account.getServerAuthCode();
                    notifyTokenReceived(token, false);
                    return;
                }
                deliverFailure(-3, "account is null");
            } catch (ApiException e) {
                if (!TextUtils.isEmpty(e.getMessage())) {
                    a_2.e("c", "Google Sign In Exception:" + e.getMessage());
                }
                // The message may be null or empty; it is logged only when non-empty, but it is
                // passed to onFail as is.
                deliverFailure(-4, e.getMessage());
                MrvLogger.reportException("login", "GoogleAccountAuth.deliverAuthResult", e);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == RC_CALL_BACK_ONE_TAP) {
            try {
                // Throws ApiException when the intent carries no credential, which becomes code
                // -6.
                SignInCredential credential = signInClient.getSignInCredentialFromIntent(data);
                String idToken = credential.getGoogleIdToken();
                String username = credential.getId();
                String password = credential.getPassword();
                MrvUtHelper hit = MrvUtHelper.createCustomHit("member_login", "/arise_member.auto_login_google.begin_sign_in_result");
                // The success argument is "true" only for a non-empty ID token.
                hit.addArg("success", String.valueOf(!TextUtils.isEmpty(idToken)));
                hit.addArg("bizScene", bizScene);
                hit.send2();
                // A null token fails with -5, and a non-null token is delivered with isJwt true.
                if (idToken != null) {
                    a_2.c("c", "Got ID token.");
                    notifyTokenReceived(idToken, true);
                } else {
                    deliverFailure(-5, "idToken is null");
                }
            } catch (ApiException e) {
                deliverFailure(-6, e.getMessage());
                MrvLogger.reportException("login", "GoogleAccountAuth.deliverAuthResult", e);
            }
        } else {
            deliverFailure(-7, "resultCode:" + resultCode + "---requestCode:" + requestCode);
        }
    }

    //***************************************************************************
    // auto Sign in (logIn, signUp)
    //***************************************************************************

    public void initRequests() {
        // Public, and also run from the constructor and from startGoogleSignInAuto; each call
        // replaces signInClient and both requests.
        signInClient = Identity.getSignInClient(activity);

        autoSignInRequest = BeginSignInRequest.builder()
                .setGoogleIdTokenRequestOptions(
                        BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                                .setSupported(true)
                                .setServerClientId(SERVER_CLIENT_ID)
                                .setFilterByAuthorizedAccounts(true)
                                .build())
                .setAutoSelectEnabled(true)
                .build();

        signUpRequest = BeginSignInRequest.builder()
                .setGoogleIdTokenRequestOptions(
                        BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                                .setSupported(true)
                                .setServerClientId(SERVER_CLIENT_ID)
                                .setFilterByAuthorizedAccounts(false)
                                .build())
                .build();
    }

    /**
     * login chooses autoSignInRequest (true) or signUpRequest (false) and sets the "type" argument
     * of all three hits. The listeners are registered with the activity, so the Task API drops
     * them when the activity stops.
     */
    public void startGoogleSignInAuto(boolean login) {
        MrvUtHelper startHit = MrvUtHelper.createCustomHit("member_login", "/arise_member.auto_login_google.start");
        startHit.addArg("type", login ? "login" : "signup");
        startHit.addArg("bizScene", bizScene);
        startHit.send2();
        a_2.n("c", "startGoogleSignInAuto---login:" + login);
        if (signInClient == null) {
            initRequests();
        }
        signInClient.beginSignIn(login ? autoSignInRequest : signUpRequest)
                .addOnSuccessListener(activity, result -> {
                    MrvUtHelper hit = MrvUtHelper.createCustomHit("member_login", "/arise_member.auto_login_google.begin_sign_in_success");
                    hit.addArg("type", login ? "login" : "signup");
                    hit.addArg("bizScene", bizScene);
                    hit.send2();
                    try {
                        // The one-tap UI returns through onActivityResult under
                        // RC_CALL_BACK_ONE_TAP; if the intent cannot be sent, the caller gets -1.
                        activity.startIntentSenderForResult(result.getPendingIntent().getIntentSender(), RC_CALL_BACK_ONE_TAP, null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException e) {
                        deliverFailure(-1, e.getMessage());
                        MrvLogger.reportException("login", "GoogleAccountAuth.startGoogleSignInAuto", e);
                    }
                })
                .addOnFailureListener(activity, e -> {
                    a_2.c("c", "onFailure:" + e.getMessage());
                    MrvUtHelper hit = MrvUtHelper.createCustomHit("member_login", "/arise_member.auto_login_google.begin_sign_in_fail");
                    hit.addArg("type", login ? "login" : "signup");
                    hit.addArg("message", e.getMessage());
                    hit.addArg("bizScene", bizScene);
                    hit.send2();
                    // Any failure of beginSignIn itself reaches the caller as -2 with the
                    // exception message.
                    deliverFailure(-2, e.getMessage());
                });
    }


    /**
     * Signs out only the client that startGoogleSignIn built on this instance; the static logout
     * covers the case with no instance.
     */
    public void signOut2() {
        if (googleClient != null) {
            googleClient.signOut();
        }
    }
}
