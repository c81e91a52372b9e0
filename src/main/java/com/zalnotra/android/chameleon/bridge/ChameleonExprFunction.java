/*
 * Implements several expression functions in one class, with functionId choosing the branch. Id 0
 * reads the Chameleon's mutable data, either whole or along a path. Id 1 URL-decodes a string
 * argument. Id 2 splits a JSON array of objects into those listed in a comma-separated order and
 * the rest. Any other id converts a Number to a double or passes one, two or five arguments to
 * methods c, d, e or f of the object returned by d_2.b(). resolvePath is shared with
 * DictAndUrlExprFunction.
 */
package com.zalnotra.android.chameleon.bridge;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

public final class ChameleonExprFunction extends com.taobao.android.dinamicx.expression.parser.a_2 {
    /**
     * Fixed at construction; it selects the branch in c() and the name returned by b().
     */
    public final int functionId;

    public ChameleonExprFunction(int functionId) {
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
                    Chameleon chameleon = ChameleonWidgetUtil.getChameleon(dxRuntimeContext);
                    JSONObject mutableDataObj = null;
                    if (chameleon != null) {
                        mutableDataObj = chameleon.getMutableData();
                    }
                    // Without a Chameleon, or when it has no mutable data, this branch is skipped
                    // and null is returned.
                    if (mutableDataObj != null) {
                        if (args == null || args.length == 0) {
                            value = mutableDataObj;
                        } else {
                            // Only a single String argument is resolved. Two or more arguments, or
                            // one that is not a String, give null.
                            if (args.length <= 1 && args[0] instanceof String) {
                                String key = (String)args[0];
                                value = resolvePath(key, mutableDataObj);
                            } else
                                value = null;

                        }
                        return value;
                    }
                } catch (Throwable throwable) {
                    // A failure is reported to the monitor and also ends in null.
                    DisplayTypeMonitor.commitDataParserException(throwable.toString());
                }
                return null;
            case 1:
                if(args != null && args.length != 0 ) {
                    if(args[0] instanceof String) {
                        try {
                            // The one-argument decode uses the platform default charset. If it
                            // throws, the undecoded string is returned, and a first argument that
                            // is not a String comes back unchanged.
                            return URLDecoder.decode((String)args[0]);
                        }catch (Exception e){
                        }
                    }
                    return args[0];
                }else
                    return null;
            case 2:
                try {
                    if(args != null && args.length != 0 && args[0] instanceof String && args[1] instanceof String && args[2] instanceof JSONArray) {
                        String orderStr = (String)args[0];
                        String key = (String)args[1];
                        JSONArray data = (JSONArray)args[2];
                        String[] targetOrder = orderStr.split(",");
                        LinkedHashMap<String, JSONObject> map = new LinkedHashMap<>();
                        for (int i=0;i<data.size();i++) {
                            JSONObject obj = data.getJSONObject(i);
                            // Objects are indexed by the value of their key field. A later object
                            // with the same value replaces the earlier one but keeps its position,
                            // and a null element ends in the catch with a null result.
                            map.put(obj.getString(key),obj);
                        }
                        JSONArray firstArray = new JSONArray();
                        // Example: order "b,a" with objects keyed a, b, c gives [[b, a], [c]].
                        // Names in the order that match nothing are ignored, and each name is
                        // taken at most once because it is removed.
                        for (String k : targetOrder){
                            if(map.get(k) != null) {
                                firstArray.add(map.get(k));
                                map.remove(k);
                            }
                        }
                        JSONArray secondArray = new JSONArray();
                        secondArray.addAll(map.values());
                        JSONArray result =  new JSONArray();
                        result.add(firstArray);
                        result.add(secondArray);
                        return result;
                    }
                }catch (Exception e){
                }
                return null;
            default:
                if(args == null || args.length == 0) {
                    return null;
                }
                // Numeric forms are tried before string forms, so two Numbers go to c, while two
                // other non-null values go to e as strings.
                com.taobao.android.dinamicx.monitor.d_2 sizeCalculator = com.taobao.android.dinamicx.monitor.d_2.b();
                // Numeric arguments of any Number type are converted to double values.
                if (args.length == 1 && args[0] instanceof Number) {
                    return ((Number) args[0]).doubleValue();
                }
                if (args.length == 2 && args[0] instanceof Number && args[1] instanceof Number) {
                    return sizeCalculator.c(((Number) args[0]).doubleValue(), ((Number) args[1]).doubleValue());
                }
                if (args.length == 5 && args[0] instanceof Number && args[1] instanceof Number
                        && args[2] instanceof Number && args[3] instanceof Number && args[4] instanceof Number) {
                    return sizeCalculator.d(((Number) args[0]).doubleValue(), ((Number) args[1]).doubleValue(),
                            ((Number) args[2]).doubleValue(), ((Number) args[3]).doubleValue(),
                            ((Number) args[4]).doubleValue());
                }
                // A single non-null argument that is not a Number is returned in string form; for
                // example, true becomes "true".
                if (args.length == 1 && args[0] != null) {
                    return String.valueOf(args[0]);
                }
                if (args.length == 2 && args[0] != null && args[1] != null) {
                    return sizeCalculator.e(String.valueOf(args[0]), String.valueOf(args[1]));
                }
                // Five arguments that are not all Numbers are passed as strings, and a null one
                // becomes "null" through String.valueOf.
                if (args.length == 5) {
                    return sizeCalculator.f(String.valueOf(args[0]), String.valueOf(args[1]), String.valueOf(args[2]),
                            String.valueOf(args[3]), String.valueOf(args[4]));
                }
                // Reached with three, four or more than five arguments, or with one or two
                // arguments that include a null.
                return null;
        }
    }

    /**
     * Returns a name only when functionId is 3; every other id gives null.
     */
    @Override
    public final String b() {
        switch (functionId) {
            case 3:
                return "sizeByFactor";
        }
        return null;
    }

     /**
      * Splits the path on '.', '[' and ']', dropping the delimiters, and walks the data one token
      * at a time. A token is used as a key for an object and must parse as an integer index for an
      * array. Example: "list[1].name" becomes list, 1, name. A missing key, a bad index or a value
      * that is not a container makes the result null, and it stays null for the remaining tokens.
      * A path with no tokens returns jsonData itself.
      */
     public static Object resolvePath(String path, JSONObject jsonData) {
        Object resultObj = jsonData;

        StringTokenizer st = new StringTokenizer(path, ".[]", false);
        while (st.hasMoreTokens()) {
            String key = st.nextToken();
            if (null != resultObj && null != key) {
                if (resultObj instanceof JSONObject) {
                    resultObj = ((JSONObject) resultObj).get(key);
                } else if (resultObj instanceof JSONArray) {
                    JSONArray arr = (JSONArray) resultObj;
                    try {
                        resultObj = arr.get(Integer.parseInt(key));
                    }catch (Exception e){
                        resultObj = null;
                    }
                } else {
                    resultObj = null;
                }
            } else {
                resultObj = null;
            }
        }

        return resultObj;
    }
}
