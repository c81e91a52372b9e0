package com.zalnotra.live.sdk;

import android.content.Context;

import com.zalnotra.live.sdk.interfaces.NavigationAdapter;
import com.zalnotra.nav.Dragon;

/**
 * Navigation adapter used until the host sets its own: opens the URL through the app's router.
 */
public class DefaultNavigationAdapter implements NavigationAdapter {

    @Override
    public void navigateToUrl(Context context, String url) {
        // Every URL goes to the router with the given context. No flags or extras are added.
        Dragon.navigation(context, url).start();
    }
}
