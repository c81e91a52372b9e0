/*
 * Receives the outcome of an authorization fetch: an error message or parsed info.
 */
package com.zalnotra.userauthorize.authorize;

public interface AuthorizeCallback2 {
    void onError(String errorMsg);

    void onSuccess(UserAuthorizeInfo userAuthorizeInfo);
}
