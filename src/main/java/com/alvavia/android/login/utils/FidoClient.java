/*
 * Starts FIDO2 sign-in and checks for a user-verifying platform authenticator through Google Play
 * services. launchFidoSignIn decodes the base64url challenge and credential id and builds request
 * options that allow only that one credential. It then attaches success, failure and cancel
 * listeners to the task that returns the sign PendingIntent. checkPlatformAuthenticator creates
 * one Fido2ApiClient for the application on first use, guarded by the singleton's monitor. It then
 * passes the Boolean availability to the StatusCallback, or false if the query fails.
 */
package com.alvavia.android.login.utils;

import android.app.Activity;
import android.app.PendingIntent;

import com.alibaba.motu.tbrest.utils.TbrestHelper;
import com.alvavia.android.login.user.model.callback.StatusCallback;
import com.google.android.gms.fido.Fido;
import com.google.android.gms.fido.fido2.Fido2ApiClient;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialDescriptor;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRequestOptions;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialType;
import com.google.android.gms.tasks.Task;
import com.zalnotra.android.common.LazGlobal;

import java.util.ArrayList;

public final class FidoClient {
  private static final FidoClient INSTANCE = new FidoClient();
  private Fido2ApiClient fido2ApiClient;

  public static void launchFidoSignIn(Activity activity, String challenge, String credentialId, StatusCallback statusCallback) {
    ArrayList<PublicKeyCredentialDescriptor> arrayList = new ArrayList<>();
    // The allow list holds just this credential, so the authenticator can sign only with the key
    // whose id was passed in; transports are left null.
    PublicKeyCredentialDescriptor publicKeyCredentialDescriptor = new PublicKeyCredentialDescriptor(PublicKeyCredentialType.PUBLIC_KEY.toString(), TbrestHelper.base64UrlToByteArray(credentialId), null);
    arrayList.add(publicKeyCredentialDescriptor);
    // The relying party id is fixed and must match the one the credential was registered under, or
    // no key will match.
    PublicKeyCredentialRequestOptions options = new PublicKeyCredentialRequestOptions.Builder().setChallenge(TbrestHelper.base64UrlToByteArray(challenge)).setRpId("www.marketplace.example").setAllowList(arrayList).build();
    Task<PendingIntent> signPendingIntent = Fido.getFido2ApiClient(activity).getSignPendingIntent(options);
    signPendingIntent.addOnSuccessListener(new FidoLoginSuccessListener(activity, statusCallback));
    signPendingIntent.addOnFailureListener(new FidoLoginFailureListener());
    signPendingIntent.addOnCanceledListener(new androidx.appcompat.graphics.drawable.c_2());
  }

  public final void checkPlatformAuthenticator(StatusCallback statusCallback) {
    // Locking the singleton keeps two concurrent first calls from each creating a client; the
    // availability query runs outside the lock.
    synchronized (INSTANCE) {
      if (fido2ApiClient == null) {
        fido2ApiClient = Fido.getFido2ApiClient(LazGlobal.application);
      }
    }
    Task<Boolean> isUserVerifyingPlatformAuthenticatorAvailable = fido2ApiClient.isUserVerifyingPlatformAuthenticatorAvailable();
    // The task's Boolean result is passed straight through as the check result.
    isUserVerifyingPlatformAuthenticatorAvailable.addOnSuccessListener(available -> statusCallback.onCheckResult(available));
    isUserVerifyingPlatformAuthenticatorAvailable.addOnFailureListener(new CallbackFailureListener(statusCallback));
  }

  /**
   * Returns the instance created when the class loads.
   */
  public static FidoClient getInstance() {
    synchronized (INSTANCE) {
    }
    return INSTANCE;
  }
}
