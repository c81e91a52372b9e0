/*
 * Receives an authorization outcome: a scene list, or an error code and message.
 */
package com.zalnotra.android.userauthorize;

import java.util.ArrayList;

public interface UserAuthorizeCallback {

    void onSuccess(final ArrayList sceneList);

    void onError(int errorCode, String msg);


}
