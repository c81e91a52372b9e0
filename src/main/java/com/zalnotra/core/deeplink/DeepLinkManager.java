/*
 * A lazily created singleton that answers whether a URL can be routed, by asking DeepLinkRouter to
 * resolve it and checking for a non-null result.
 */
package com.zalnotra.core.deeplink;

import androidx.annotation.NonNull;

import com.zalnotra.core.deeplink.parser.DeepLinkRouter;

public class DeepLinkManager {

    private static final class InstanceHolder {
        private static final DeepLinkManager INSTANCE = new DeepLinkManager();
    }

    public static DeepLinkManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The URL is resolved again on every call, and nothing is cached here.
     */
    public boolean canHandleDeepLink(@NonNull String url) {
      return  DeepLinkRouter.getInstance().resolve(url) != null;

    }
}
