/*
 * Holds a Gson instance and turns a JSON string into a DeviceTrackerDetails object, whatever the
 * type parameter is, then casts the result to T.
 */
package com.zalnotra.core.network.api.parsers;

import com.google.gson.Gson;
import com.zalnotra.app_init.entity.DeviceTrackerDetails;

public final class GsonParser<T> {

    private Gson mGson;

    public GsonParser(Gson gson) {
        mGson = gson;
    }

    public final T parse(String jsonString) {
        return (T) mGson.fromJson(jsonString, DeviceTrackerDetails.class);
    }
}
