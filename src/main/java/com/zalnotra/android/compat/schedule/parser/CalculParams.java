/*
 * Inputs for one parameter resolution; uri starts unset and is filled in lazily by
 * CalculContext.getUri from targetUrl.
 */
package com.zalnotra.android.compat.schedule.parser;

import android.content.Intent;
import android.net.Uri;

import java.util.List;

public class CalculParams {

    public String targetUrl;
    public Uri uri;
    public Intent intent;
    public List<String> blacklist;

    public CalculParams(String targetUrl, List<String> blacklist, Intent intent) {
        this.targetUrl = targetUrl;
        this.blacklist = blacklist;
        this.intent = intent;
    }


}
