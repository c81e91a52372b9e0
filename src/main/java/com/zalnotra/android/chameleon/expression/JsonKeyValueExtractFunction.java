package com.zalnotra.android.chameleon.expression;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.zalnotra.android.chameleon.util.CollectionUtils2;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.Set;

public final class JsonKeyValueExtractFunction extends com.taobao.android.dinamicx.expression.parser.a_2 {
    @Override
    public final Object c(Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        if (objArr != null) {
            if (objArr.length >= 2 && (objArr[0] instanceof String)) {
                if (objArr[1] instanceof JSONObject) {
                    try {
                        String str = (String) objArr[0];
                        JSONObject obj = (JSONObject) objArr[1];
                        Set<String> keySet = obj.keySet();
                        if (!CollectionUtils2.isEmpty(keySet)) {
                            JSONArray jSONArray = new JSONArray();
                            for (String str2 : keySet) {
                                Object obj2 = str2;
                                if (!TextUtils.equals(str, "key")) {
                                    if (TextUtils.equals(str, "value")) {
                                        obj2 = obj.get(obj2);
                                    } else if (TextUtils.equals(str, "valueArray")) {
                                        if (obj.get(obj2) == null) {
                                            continue;
                                        }
                                        if (obj.get(obj2) instanceof JSONArray) {
                                            jSONArray.addAll(obj.getJSONArray(str2));
                                            continue;
                                        } else {
                                            if (obj.get(obj2) instanceof String) {
                                                obj2 = obj.get(obj2);
                                            } else if (obj.get(obj2) instanceof JSONObject) {
                                                obj2 = obj.get(obj2);
                                            } else {
                                                continue;
                                            }
                                        }
                                    } else {
                                        continue;
                                    }
                                }
                                jSONArray.add(obj2);
                            }
                            return jSONArray;
                        }
                    } catch (Throwable th) {
                        DisplayTypeMonitor.commitDataParserException(th.toString());
                    }
                }
            }
        }
        return null;
    }
}
