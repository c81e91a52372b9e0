/*
 * Graph callback that calls toString on the returned JSON object when the request completes and
 * keeps nothing, so the response has no effect.
 */
package com.zalnotra.android.share.platform.fbpage;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

final class IgnoreResponseCallback implements GraphRequest.GraphJSONObjectCallback {
    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        object.toString();
    }
}
