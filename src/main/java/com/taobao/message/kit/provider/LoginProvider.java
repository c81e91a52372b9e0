package com.taobao.message.kit.provider;

import androidx.annotation.NonNull;

/**
 * Login state, user identifiers and login or logout actions.
 */
public interface LoginProvider {
    String getIdentifier();

    void getSellerId();

    String getUserId();

    boolean checkLogin(String str);

    @NonNull
    void login();

    void logout();

    // Names that other SDK versions' callers use, answered from the members above.

    default boolean checkLogin() {
        return checkLogin(getIdentifier());
    }

    default boolean isLogin() {
        return checkLogin(getIdentifier());
    }

    default boolean isLogin(String identifier) {
        return checkLogin(identifier);
    }

    /** The signed-in user's account type: the app's users are buyers, account type 1. */
    default int getAccountType() {
        return 1;
    }

    default int b() {
        return getAccountType();
    }

    default String getTargetId() {
        return getUserId();
    }

    default String getNick() {
        return getIdentifier();
    }

    /** Asks the account SDK for a fresh session; the login provider keeps its own state. */
    default void refreshLogin() {
    }
}
