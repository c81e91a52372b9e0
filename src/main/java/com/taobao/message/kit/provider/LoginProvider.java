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
}
