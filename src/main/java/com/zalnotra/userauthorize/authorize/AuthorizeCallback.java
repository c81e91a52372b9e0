/*
 * Callback contract for an authorization flow's outcome: success, failure, cancel or dismiss.
 */
package com.zalnotra.userauthorize.authorize;

public interface AuthorizeCallback {
    void onSuccess();

    void onFailure();

    void onCancel();

    void onDismiss();
}
