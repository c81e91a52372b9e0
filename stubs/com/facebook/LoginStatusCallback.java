// Stand-in for the Facebook express-login status callback (com.facebook.LoginStatusCallback).
package com.facebook;

public interface LoginStatusCallback {
    void onCompleted(AccessToken accessToken);

    void onFailure();

    void onError(Exception exception);
}
