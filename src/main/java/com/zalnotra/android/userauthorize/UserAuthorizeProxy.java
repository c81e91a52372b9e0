/*
 * Supplies authorization prompts, availability and per-scene authorized lists to UserAuthorizeMgr.
 */
package com.zalnotra.android.userauthorize;

import java.util.ArrayList;

public interface UserAuthorizeProxy {

    void authorize(UserAuthorizeCallback callback, String... scenes);
    boolean isAvailable();
    ArrayList getAuthorizedList(String scene);

}
