/*
 * Carries one URI through the navigation interceptors, with a proceed flag that stops the chain, a
 * homepage flag that adds clear-top and single-top flags, and an extras bundle attached before
 * each interceptor call.
 */
package com.zalnotra.nav;

import android.net.Uri;
import android.os.Bundle;

public class Chain {
    private Bundle extra;
    private boolean homepage = false;
    private boolean proceed = true;
    private final Uri uri;

    private Chain(Uri uri, boolean proceed) {
        this.uri = uri;
        this.proceed = proceed;
    }

    public Chain(Uri uri) {
        this.uri = uri;
    }

    public static Chain create(Uri uri) {
        return new Chain(uri, true);
    }

    /**
     * Returns a new chain, so the extra bundle and the homepage flag are not carried over.
     */
    public final Chain withoutProceed() {
        return new Chain(this.uri, false);
    }

    public final boolean isHomepage() {
        return this.homepage;
    }

    public final boolean isProceed() {
        return this.proceed;
    }

    public final Uri getUri() {
        return this.uri;
    }

    public final void setExtra(Bundle bundle) {
        this.extra = bundle;
    }

    public Bundle getExtra() {
        return this.extra;
    }

    public void setHomepage(boolean homepage) {
        this.homepage = homepage;
    }
}
