/*
 * Lists the kinds of sign-in and sign-up action, each carrying an API string.
 */
package com.alvavia.android.login.event;

public enum AuthAction {
    SIGN_IN_BY_ACCOUNT("SIGN_IN_BY_ACCOUNT"),
    SIGN_IN_BY_OTP("SIGN_IN_BY_OTP"),
    SIGN_IN_BY_OAUTH("SIGN_IN_BY_OAUTH"),
    SIGN_IN_BY_RESET_PWD("SIGN_IN_BY_RESET_PWD"),
    SIGN_UP_BY_TOKEN("SIGN_UP_BY_TOKEN"),
    LOGIN_BY_TOKEN("LOGIN_BY_TOKEN"),
    SIGN_IN_BY_RESTORE_ACCOUNT("SIGN_IN_BY_RESTORE_ACCOUNT");

    /**
     * For every constant this string equals the constant's own name.
     */
    private final String api;

    AuthAction(String api) {
        this.api = api;
    }

    public String getApi() {
        return api;
    }

}
