package com.zalnotra.android.chameleon.util;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.bridge.CMLLazEventCenter;

/** What a template's runtime context leads to: its Chameleon, event center and view data. */
public final class ChameleonContextUtils {
    private ChameleonContextUtils() {
    }

    public static Chameleon getChameleon(DXRuntimeContext context) {
        // A null context gives null without a lookup, so callers must handle a null result.
        return context == null ? null : ChameleonWidgetUtil.getChameleon(context);
    }

    /** The Chameleon that holds the template's shared data. */
    public static Chameleon getDataHolder(DXRuntimeContext context) {
        // Same result as getChameleon, because the data holder is the Chameleon itself.
        return getChameleon(context);
    }

    public static CMLLazEventCenter getLazEventCenter(DXRuntimeContext context) {
        // Uses the same null guard: a null context gives null.
        return context == null ? null : ChameleonWidgetUtil.getLazEventCenter(context);
    }

    /** The data of the container the template is shown in. */
    public static JSONObject getMutableData(DXRuntimeContext context) {
        // A null context gives null; otherwise the result is whatever ChameleonWidgetUtil returns.
        return context == null ? null : ChameleonWidgetUtil.getMutableData(context);
    }
}
