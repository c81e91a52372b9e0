/*
 * The host opens a URL from a given context; navigate is a default that forwards to navigateToUrl.
 */
package com.zalnotra.live.sdk.interfaces;

import android.content.Context;

public interface NavigationAdapter {

    void navigateToUrl(Context context, String url);

    default void navigate(Context context, String url) {
        navigateToUrl(context, url);
    }

}
