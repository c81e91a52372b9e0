/*
 * An expression function whose behaviour is picked by mode. Mode 0 Base64-encodes its first
 * argument, and every other mode returns a new, empty JSONObject.
 */
package com.zalnotra.android.chameleon.expression;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.taobao.android.dinamicx.DXRuntimeContext;

public final class EncodeBase64Function extends com.taobao.android.dinamicx.expression.parser.a_2 {
    // Selects which function this instance evaluates
    public final int mode;

    public EncodeBase64Function(int i) {
        this.mode = i;
    }

    @Override
    public final String b() {
        switch (this.mode) {
            case 1:
                return "";
            default:
                return null;
        }
    }

    @Override
    public final Object c(Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        String encoded = null;
        switch (this.mode) {
            case 0:
                if (objArr != null) {
                    try {
                        if (objArr.length != 0) {
                            // The string's bytes use the platform default charset. Base64.DEFAULT
                            // inserts line breaks, so newlines are removed to give a single line;
                            // for example "hi" becomes "aGk=".
                            encoded = new String(Base64.encode(((String) objArr[0]).getBytes(), Base64.DEFAULT)).replace("\n", "");
                        }
                    } catch (Throwable th) {
                        // A non-String first argument fails the cast and is reported here, and the
                        // result stays null. Null or empty arguments also give null.
                        DisplayTypeMonitor.commitDataParserException(th.toString());
                    }
                }
                return encoded;
            default:
                JSONObject result = new JSONObject();
                if (objArr != null && objArr.length > 1) {
                    objArr[0].toString();
                    objArr[1].toString();
                    int i = com.taobao.android.dinamicx.f_2.g;
                }
                return result;
        }
    }
}
