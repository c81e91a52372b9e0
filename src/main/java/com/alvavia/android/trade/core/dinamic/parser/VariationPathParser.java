/*
 * Picks its behaviour from the type given at construction. Type 0 reads a saved variation
 * selection path from the runtime context's mutable data, and any other type passes the arguments
 * to f_2.a with a fixed first argument of 5. Only type 1 reports a name, "mod", through b(); every
 * other type reports null.
 */
package com.alvavia.android.trade.core.dinamic.parser;

import com.alibaba.android.dingtalk.anrcanary.reason.f_2;
import com.zalnotra.android.chameleon.util.ChameleonContextUtils;
import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * try to obtain the path of saved variation used by the module
 */
public final class VariationPathParser extends com.taobao.android.dinamicx.expression.parser.a_2 {

    /**
     * 0. gpe: get current path
     * 1. alias "mod"
     */
    public final int type;

    public VariationPathParser(final int type) {
        this.type = type;
    }

    @Override
    public String b() {
        switch (type) {
            case 1:
                return "mod";
            default:
                return null;
        }
    }

    @Override
    public Object c(final Object[] objects, final DXRuntimeContext runtimeContext) {
        switch (type) {
            case 0:
                return gpe(objects, runtimeContext);
            default:
                return f_2.a(5, objects);
        }
    }

    private Object gpe(final Object[] objects, final DXRuntimeContext runtimeContext) {
        // A missing context or missing data returns null before the data holder is touched.
        // getDataHolder is called twice, once to check it and once to read it. Any exception
        // thrown while reading the path is swallowed, and null is returned.
        if(runtimeContext == null || runtimeContext.getData() == null) return null;
        try {
            if(ChameleonContextUtils.getDataHolder(runtimeContext) != null) {
                return ChameleonContextUtils.getDataHolder(runtimeContext).getMutableData()
                        .getString("mini_checkout_variation_select_prop_path");
            }
        } catch (final Exception ignored) {}
        return null;
    }
}
