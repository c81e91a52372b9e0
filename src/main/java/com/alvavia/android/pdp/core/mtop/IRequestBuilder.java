package com.alvavia.android.pdp.core.mtop;

import java.util.Map;

/**
 * Builds {@link Request} instances.
 */

public interface IRequestBuilder {

    /**
     * Build a {@link Request} instance for the specified API name.
     * @param apiName The name of the api.
     * @param dataMap The params to be attached in the final request
     * @return A request instance.
     */
    Request build(String apiName, Map dataMap);
}
