/*
 * Turns a JSON number of seconds since the Unix epoch into a Date, and JSON null into null.
 */
package com.zalnotra.core.network.networking.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Date;

public final class DateDeserializer implements JsonDeserializer<Date> {
    @Override
    public final Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json.isJsonNull()) {
            return null;
        } else {
            Long jsonLong = json.getAsLong();
            // Scales seconds to the milliseconds Date expects, e.g. 1500 becomes 1500000 ms.
            return new Date(jsonLong * 1000L);
        }
    }
}
