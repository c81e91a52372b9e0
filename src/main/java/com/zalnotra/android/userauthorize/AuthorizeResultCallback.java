package com.zalnotra.android.userauthorize;

import java.util.ArrayList;

/**
 * Answer of UserAuthorizeMgr.requestAuthorizeStatus: the asked types that the user has authorized,
 * or a failure (-1 while no authorize proxy is installed).
 */
public interface AuthorizeResultCallback {

    /**
     * A raw list; its element type is not declared here.
     */
    void onAuthorizeSuccess(ArrayList codes);

    void onAuthorizeFailed(int code, String errMsg);
}
