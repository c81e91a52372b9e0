package com.zalnotra.android.traffic.landingpage.dx.dataparser;

import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Template function that reads the landing page's parameters (set through
 * ChameleonTemplateManager.applyParams): with a key argument the value under that key (null when
 * missing), without arguments the whole parameter map.
 */
public final class DxParamsDataParser extends com.taobao.android.dinamicx.expression.parser.a_2 {

    private final Map<Object, Object> params = new HashMap<>();

    /** Replaces the parameters with the entries of the map. */
    public final synchronized void d(Map map) {
        // Cleared first so keys missing from the new map do not survive. A null map leaves no
        // parameters.
        params.clear();
        if (map != null) {
            params.putAll(map);
        }
    }

    @Override
    public final synchronized Object c(Object[] args, DXRuntimeContext runtimeContext) {
        if (args == null || args.length == 0 || args[0] == null) {
            // A copy, so a template cannot change the parameters, and the result stays consistent
            // outside the lock.
            return new HashMap<>(params);
        }
        // The key is looked up as a string (argument 5 looks up "5"), so only entries stored under
        // String keys are found.
        return params.get(String.valueOf(args[0]));
    }
}
