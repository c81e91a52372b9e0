/*
 * Extends the wishlist remote listener with two plain slots, a request id and a Bundle. A caller
 * can attach request context to the listener before sending and read it back in the callbacks.
 * Both slots stay null until they are set.
 */
package com.zaldelio.android.silkroad.core.net;

import android.os.Bundle;

import com.zalnotra.android.provider.wishlist.AriseWLRemoteListener;

public abstract class SilkRoadRemoteListener extends AriseWLRemoteListener {
    private String requestId;
    private Bundle bundle;

    public Bundle getBundle() {
        return bundle;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
