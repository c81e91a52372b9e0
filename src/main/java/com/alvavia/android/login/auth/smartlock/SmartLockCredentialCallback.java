package com.alvavia.android.login.auth.smartlock;

/**
 * Receives a saved credential or a picked phone number. Empty strings can mean the user cancelled.
 */
public interface SmartLockCredentialCallback {
    /**
     * @param username id or phone
     */
    void onCredentialReceived(String username, String password);
}
