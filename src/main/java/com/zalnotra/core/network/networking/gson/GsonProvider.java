/*
 * Supplies one shared Gson built with underscore field naming and DateDeserializer for Date
 * fields; the nested Holder creates it on the first getInstance call.
 */
package com.zalnotra.core.network.networking.gson;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

public final class GsonProvider {
    private Gson gson = null;

    public static GsonProvider getInstance() {
        return Holder.instance;
    }

    private static final class Holder {
        private static GsonProvider instance = new GsonProvider();
    }

    GsonProvider() {
        // Fields without SerializedName map by name, e.g. brandId to brand_id.
        gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .create();

    }

    public final Gson getGson() {
        return gson;
    }

}
