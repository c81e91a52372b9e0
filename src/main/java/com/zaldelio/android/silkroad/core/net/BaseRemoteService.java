package com.zaldelio.android.silkroad.core.net;

/**
 * A remote service with one default api: the business id the engine requests first (getBizName)
 * is that api.
 */
public abstract class BaseRemoteService extends SilkRoadRemoteService {

    /** The api (business id) of the first request of a page. */
    public abstract String getDefaultApi();

    @Override
    public String getBizName() {
        // Subclasses supply only getDefaultApi. Overriding getBizName instead would separate it
        // from the default api.
        return getDefaultApi();
    }
}
