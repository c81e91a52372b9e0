package com.zalnotra.userauthorize;

import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.userauthorize.authorize.AuthorizeHelper;

/**
 * Loads the authorisation texts (the privacy text under "privacyAuthorizedText" and the cookie
 * text under "cookieAuthorizedText") from the legal service; the answer goes to the listener.
 */
public final class AuthorizeDataLoader {

    /**
     * Hands the listener to AuthorizeHelper, which decides when and where it is called.
     */
    public void loadAuthorizeData(LazAbsRemoteListener listener) {
        AuthorizeHelper.fetchAuthorizeText(listener);
    }
}
