package apirequest;

import android.taobao.windvane.connect.api.ApiRequest;

/** Turns an API request into the string that is sent. Implementations need a no-arg constructor. */
public interface ApiRequestHandler {
    String formatRequest(ApiRequest request);

    /**
     * DefaultApiRequestHandler returns the same string here as from formatRequest.
     */
    String formatRequestDefault(ApiRequest request);
}
