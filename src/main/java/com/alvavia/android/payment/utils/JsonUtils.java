package com.alvavia.android.payment.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * JSON helpers of the payment network layer.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** The object as JSON text, indented when pretty is true. */
    public static String toJson(Object value, boolean pretty) {
        // Without pretty the text is compact, with no line breaks.
        return pretty ? JSON.toJSONString(value, SerializerFeature.PrettyFormat) : JSON.toJSONString(value);
    }
}
