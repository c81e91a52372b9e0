/*
 * Wraps a Credentials API client bound to one FragmentActivity to read saved passwords, show a
 * phone-number hint picker and save new username and password pairs. A read completes into
 * SmartLockRetrieveListener, which calls the static handleRetrieveResult. When the system needs
 * UI, a resolution is started; its result, like the hint picker's, returns to the activity. The
 * host must forward those results to onActivityResult, which turns request codes 30002 and 30004
 * into SmartLockCredentialCallback calls.
 */
package com.alvavia.android.login.auth.smartlock;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.user.presenter.signin.SmartLockAutoFillListener;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResponse;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.CredentialsOptions;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;
import com.taobao.tao.messagekit.core.a_2;

public final class SmartLockManager {

    /**
     * Hosts every resolution and picker, so their results arrive in this activity's
     * onActivityResult.
     */
    private final FragmentActivity activity;

    private final CredentialsClient credentialsClient;

    /**
     * Static so SmartLockRetrieveListener can call it with the manager it holds. A successful task
     * delivers at once, and a resolvable failure defers to the 30002 case of onActivityResult. Any
     * other failure ends with no callback at all.
     */
    public static void handleRetrieveResult(SmartLockManager manager, final SmartLockCredentialCallback callback, @NonNull Task task) {
        if (task.isSuccessful()) {
            // The cast relies on the task coming from credentialsClient.request.
            CredentialRequestResponse result = (CredentialRequestResponse) task.getResult();
            // 请求成功立马会回调。这里的credential不一定会有值。没有值的时候不能回调给callback。
            Credential credential = result.getCredential();
            if (credential != null) {
                // 在这里处理credential
                if (callback != null && credential.getAccountType() == null) {
                    callback.onCredentialReceived(credential.getId(), credential.getPassword());
                }
            }
        } else {
            Exception exception = task.getException();
            if (exception instanceof ResolvableApiException) {
                // This requires showing UI to resolve the read request.
                ResolvableApiException resolvable = (ResolvableApiException) exception;
                try {
                    // Uses manager.activity because the method is static; if the resolution cannot
                    // start, the failure is reported and no callback follows.
                    resolvable.startResolutionForResult(manager.activity, 30002);
                } catch (Throwable throwable) {
                    MrvLogger.reportException("login", "SmartLock.retrieveCredential", exception);
                }
            }
        }
    }

    public SmartLockManager(FragmentActivity activity) {
        this.activity = activity;
        CredentialsOptions options = new CredentialsOptions.Builder()
                .forceEnableSaveDialog_2() // 强制弹起保存密码
                .build();
        this.credentialsClient = Credentials.getClient(activity, options);
    }


    //***************************************************************************
    // Retrieve Credential
    //***************************************************************************

    public void requestCredentials(final SmartLockAutoFillListener listener) {
        // Only password logins are requested; no account types are set on the request.
        CredentialRequest request = new CredentialRequest.Builder()
                .setPasswordLoginSupported(true)
                .build();

        // The listener keeps this manager so the static handler can start a resolution on its
        // activity.
        credentialsClient.request(request)
                .addOnCompleteListener(new SmartLockRetrieveListener(this, listener));
    }

    //***************************************************************************
    // Retrieve phone number(Credential)
    //***************************************************************************

    public boolean requestPhoneHint() {
        // The picker result returns under 30004; any Throwable while building or starting the
        // picker is reported and swallowed.
        try {
            HintRequest hintRequest = new HintRequest.Builder()
                    .setPhoneNumberIdentifierSupported(true)
                    .build();
            PendingIntent intentBuilder = credentialsClient.getHintPickerIntent(hintRequest);
            activity.startIntentSenderForResult(intentBuilder.getIntentSender(), 30004, null, 0, 0, 0);
        } catch (Throwable e) {
            MrvLogger.reportException("login", "SmartLock.retrievePhoneCredential", e);
        }
        return true;
    }

    //***************************************************************************
    // Save Credential
    //***************************************************************************

    public void saveCredential(String username, String password) {
        // With an empty username or password, nothing is saved and nothing is reported.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            final Credential genCredential = new Credential.Builder(username).setPassword(password).build();
            // Success needs no action. A resolvable failure opens the save dialog under 30001,
            // which onActivityResult does not handle, and other failures are ignored.
            credentialsClient.save(genCredential).addOnCompleteListener((Task<Void> task) -> {
                if (!task.isSuccessful()) {
                    Exception exception = task.getException();
                    if (exception instanceof ResolvableApiException) {
                        // Try to resolve the save request.
                        ResolvableApiException ex = (ResolvableApiException) exception;
                        try {
                            ex.startResolutionForResult(activity, 30001);
                        } catch (Throwable e) {
                            MrvLogger.reportException("login", "SmartLock.saveCredentialByAccount", exception);
                        }
                    }
                }
            });
        }

    }

    /**
     * Called by the host with each activity result; codes other than 30002 and 30004 fall to the
     * default and are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, SmartLockCredentialCallback callback) {
        switch (requestCode) {
            case 30002: {
                if (resultCode == Activity.RESULT_OK) {
                    final Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                    if (credential != null) {
                        // 在这里处理credential
                        if (callback != null && credential.getAccountType() == null) {
                            callback.onCredentialReceived(credential.getId(), credential.getPassword());
                        }
                    }
                }
                break;
            }
            case 30004: {
                if (resultCode == Activity.RESULT_OK) {
                    final Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                    if (credential != null && callback != null) {
                        // 在这里处理credential
                        String id = credential.getId();
                        // An empty id ends the call with no callback.
                        if (TextUtils.isEmpty(id))
                            return;
                        String phone = null;
                        try {
                            // The prefix is "+" followed by a_2.h(). An id equal to countryCode
                            // followed by "812345" gives phone "812345"; an id with any other
                            // start leaves phone null.
                            String countryCode = "+" + a_2.h();
                            if (id.startsWith(countryCode))
                                phone = id.substring(countryCode.length());
                        } catch (Throwable e) {
                            MrvLogger.reportException("login", "SmartLock.parsePhone", e);
                        }
                        // If the id lacks the prefix, or building the prefix threw, phone stays
                        // null and no callback is made.
                        if (TextUtils.isEmpty(phone))
                            return;
                        // A phone hint has no password, so an empty string is passed.
                        callback.onCredentialReceived(phone, "");
                    }
                } else {
                    // Unlike the OK path, a cancelled or failed picker always reaches a non-null
                    // callback, with both values empty.
                    if (callback != null) {
                        callback.onCredentialReceived("", "");//发回一对空的
                    }
                }
                break;
            }
            default:
                break;
        }
    }

}
