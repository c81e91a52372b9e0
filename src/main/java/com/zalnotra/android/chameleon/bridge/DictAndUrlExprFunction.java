/*
 * Another set of expression functions, selected by functionId. Id 0 returns the mutable data from
 * the runtime context, either whole or through ChameleonExprFunction.resolvePath. Id 1 URL-encodes
 * or URL-decodes a string in UTF-8, depending on a mode argument. Any other id looks up a key in a
 * JSONObject or an index in a JSONArray, and b() names only id 2, as dict_get.
 */
package com.zalnotra.android.chameleon.bridge;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class DictAndUrlExprFunction extends com.taobao.android.dinamicx.expression.parser.a_2 {
    public final int functionId;

        public DictAndUrlExprFunction(int functionId) {
            this.functionId = functionId;
        }

        @Override
        public final Object c(Object[] args, DXRuntimeContext dxRuntimeContext) {
            switch (functionId) {
                /**
                 * 获取JSONObject数据
                 * 无参数时返回整个JSONObject
                 * 传入路径时返回路径对应的值
                 */
                case 0:
                    try {
                        Object value;
                        JSONObject mutableDataObj = ChameleonWidgetUtil.getMutableData(dxRuntimeContext);
                        if (mutableDataObj != null) {
                            if (args == null || args.length == 0) {
                                value = mutableDataObj;
                            } else {
                                // Uses the same path rules as ChameleonExprFunction id 0, but the
                                // data comes from ChameleonWidgetUtil.getMutableData rather than
                                // from a Chameleon object.
                                if (args.length <= 1 && args[0] instanceof String) {
                                    String key = (String)args[0];
                                    value = ChameleonExprFunction.resolvePath(key, mutableDataObj);
                                } else
                                    value = null;

                            }
                            return value;
                        }
                    } catch (Throwable throwable) {
                        DisplayTypeMonitor.commitDataParserException(throwable.toString());
                    }
                    return null;
                case 1:
                    if(args != null && args.length >= 2 && args[0] instanceof String && args[1] instanceof String) {
                        try {
                            String text = (String)args[0];
                            String mode = (String)args[1];
                            // A mode other than encode or decode returns null, as do fewer than
                            // two arguments or arguments that are not Strings; extra arguments are
                            // ignored. Example: "a b" with encode gives "a+b".
                            if("encode".equals(mode)){
                               return URLEncoder.encode(text,"UTF-8");
                            }else if("decode".equals(mode)){
                               return URLDecoder.decode(text,"UTF-8");
                            }
                        }catch (Exception e){
                            // An encoding error is reported to the monitor and ends in null.
                            DisplayTypeMonitor.commitDataParserException(e.toString());
                        }
                    }
                    return null;
                default:
                    // Exactly two arguments are required: the container and the key.
                    if(args == null || args.length != 2 ) {
                        return null;
                    }

                    Object object = args[0];
                    Object key = args[1];

                    if (object instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) object;
                        // For an object, the key is used as given, whether or not it is a String.
                        return jsonObject.get(key);
                    } else if (object instanceof JSONArray) {
                        if (!(key instanceof String)) {
                            return null;
                        }
                        String indexStr = (String) key;

                        JSONArray jsonArray = (JSONArray) object;
                        int index = 0;
                        try {
                            index = Integer.parseInt(indexStr);
                        } catch (NumberFormatException e) {
                            // A non-numeric index string falls back to 0, so "x" reads the first
                            // element. "-1", an index past the end, or any index into an empty
                            // array gives null.
                            index = 0;
                        }
                        if (index < 0 || index >= jsonArray.size()) {
                            return null;
                        }

                        return jsonArray.get(index);
                    } else {
                        return null;
                    }

            }
        }

        @Override
        public String b() {
            // Returns a name only when functionId is 2.
            switch (functionId) {
                case 2:
                    return "dict_get";
            }
            return null;
        }
}
