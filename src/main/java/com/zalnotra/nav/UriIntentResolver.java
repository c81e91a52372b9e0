/*
 * Turns a URL string into an intent, and serves as a NotFoundHandler by passing createIntent the
 * URI's string form.
 */
package com.zalnotra.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public abstract class UriIntentResolver implements NotFoundHandler {
    @Override
    public final Intent createNotFoundIntent(Context context, Uri uri) {
        return this.createIntent(uri.toString());
    }

    public abstract Intent createIntent(String url);
}
