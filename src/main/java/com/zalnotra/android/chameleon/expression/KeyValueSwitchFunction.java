/*
 * Picks a value by key, like a switch. Argument 0 is the key, argument 1 is the default, and the
 * remaining arguments are case/value pairs compared by their string form.
 */
package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.HashMap;

public final class KeyValueSwitchFunction extends com.taobao.android.dinamicx.expression.parser.a_2 {
    @Override
    public final Object c(Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        if (objArr != null) {
            if (objArr.length >= 2) {
                if (objArr[0] != null) {
                    try {
                        String key = objArr[0].toString();
                        // Pairs start at index 2 and the loop stops when no value follows, so a
                        // trailing unpaired case is ignored. Null cases are skipped. For example,
                        // ("b", "x", "a", 1, "b", 2) checks "a", then "b", and returns 2.
                        int i = 2;
                        while (i + 1 < objArr.length) {
                            if (objArr[i] != null && key.equals(objArr[i].toString())) {
                                return objArr[i + 1];
                            }
                            i += 2;
                        }
                    } catch (Exception e) {
                        HashMap hashMap = new HashMap();
                        hashMap.put("reason", e.getMessage());
                        hashMap.put("tag", "com.zalnotra.android.chameleon.expression.t0");
                        com.alibaba.analytics.core.device.c_2.c("common", "1020", "DinamicX evalWithArgs Exception",
                                hashMap);
                    }
                    // Reached when no case matches and also after an exception has been reported,
                    // so the default is returned in both cases.
                    return objArr[1];
                }
            }
        }
        return null;
    }
}
