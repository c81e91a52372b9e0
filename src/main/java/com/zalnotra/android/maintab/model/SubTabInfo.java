/*
 * Holds one sub tab's tag, title, icon strings and the Intent that opens it; createSubTabInfo
 * builds that Intent from a target path.
 */
package com.zalnotra.android.maintab.model;

import android.content.Context;
import android.content.Intent;

import com.zalnotra.android.utils.UriBuilder;

public class SubTabInfo {

    public String tag;

    public Intent intent;

    public String icon;

    public String iconSelected;

    public String title;

    public int iconRes;

    public SubTabInfo(String tag, Intent intent, String icon, String iconSelected, String title) {
        this.tag = tag;
        this.intent = intent;
        this.icon = icon;
        this.iconSelected = iconSelected;
        this.title = title;
        // The constructor never sets a drawable resource, so iconRes stays 0 until a caller
        // assigns it.
        this.iconRes = 0;
    }

    public static SubTabInfo createSubTabInfo(Context context, String tag, String targetUrl, String icon,
                                              String iconSelected, String title) {
        // Builds an internal-navigation intent limited to this app's own package, so only
        // components of this app can resolve it.
        Intent splashIntent = new Intent();
        splashIntent.setAction("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION");
        splashIntent.addCategory("com.zalnotra.wireless.category.navigator.INTERNAL_NAVIGATION");
        splashIntent.setPackage(context.getPackageName());

        UriBuilder uriBuilder = UriBuilder.create();
        uriBuilder.setScheme("http");
        uriBuilder.setAuthority("native.m.shop.example");
        // targetUrl becomes the path under a fixed http host, and from=maintab and the tab title
        // are appended as query parameters; for targetUrl cart and title Cart, the query carries
        // from=maintab and page_title=Cart.
        uriBuilder.setPath(targetUrl);
        uriBuilder.appendQueryParam("from", "maintab");
        uriBuilder.appendQueryParam("page_title", title);
        splashIntent.setData(uriBuilder.build());

        return new SubTabInfo(tag, splashIntent, icon, iconSelected, title);
    }
}
