/*
 * covers three expression functions, picked by the constructor's kind: building a JSON string from
 * alternating key and value arguments, reporting LoginHelper's login state, and comparing two
 * values for equality. Only kind 2 gets a string from b; each other kind gets null.
 */
package com.zalnotra.aios.base.dinamic.parser;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.utils.LogUtils;
import com.zalnotra.android.provider.login.LoginHelper;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.a_2;

import java.util.Objects;

public final class KvJsonEqualParser extends a_2 {
        public final int kind;

        @Override
        public final String b() {
            switch(this.kind) {
                case 2:
                    return "equal";
                default:
                    return null;
            }
        }

        @Override
        public final Object c(Object[] objArray, DXRuntimeContext dXRuntimeContext) {
            switch(this.kind) {
                case 0:
                    if (objArray == null) {
                        LogUtils.debug("DXDataParserLazAIOSKvToJsonString", "evalWithArgs args null");
                    } else {
                        int length = objArray.length;
                        // an odd argument count is logged and gives null, as does a null array.
                        if (length % 2 != 0) {
                            LogUtils.debug("DXDataParserLazAIOSKvToJsonString", "evalWithArgs args length should can be divisible by two");
                        } else {
                            JSONObject jsonObject = new JSONObject();

                            // keys must be Strings; ("a", 1, "b", "x") gives an object holding a=1
                            // and b="x", and a repeated key keeps its last value.
                            for(int i = 0; i < length; i += 2) {
                                String key = (String)objArray[i];
                                jsonObject.put(key, objArray[i + 1]);
                            }

                            return jsonObject.toJSONString();
                        }
                    }

                    return null;
                case 1:
                    Objects.toString(objArray == null ? "null" : Integer.valueOf(objArray.length));
                    // the result depends only on LoginHelper, not on the arguments.
                    return LoginHelper.isLoggedIn();
                default:
                    // needs exactly two arguments, or the result is null; two nulls count as
                    // equal, and a single null does not.
                    if (objArray != null && objArray.length == 2) {
                        Object dataWrap1 = objArray[0];
                        Object dataWrap2 = objArray[1];
                        if (dataWrap1 == null && dataWrap2 == null) {
                            return true;
                        }

                        if (dataWrap1 != null && dataWrap2 != null) {
                            boolean ret = false;
                            // numbers of different classes are compared as doubles, so Integer 1
                            // and Long 1 are equal, while Integer 1 and String "1" go through
                            // equals and are not.
                            if (!dataWrap1.getClass().equals(dataWrap2.getClass()) && dataWrap1 instanceof Number && dataWrap2 instanceof Number) {
                                Number dataWrap1Number = (Number)dataWrap1;
                                Number dataWrap2Number = (Number)dataWrap2;
                                ret = dataWrap1Number.doubleValue() == dataWrap2Number.doubleValue();
                            } else {
                                ret = dataWrap1.equals(dataWrap2);
                            }

                            return ret;
                        }

                        return false;
                    }

                    return null;
            }
        }

        public KvJsonEqualParser(int kind) {
            this.kind = kind;
        }
    }
