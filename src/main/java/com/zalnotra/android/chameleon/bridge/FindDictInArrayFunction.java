/*
 * Returns the first object in a JSON array whose field, named by the second argument and read as a
 * string, equals the third argument. It returns null when there are fewer than three arguments,
 * when they have the wrong types, or when nothing matches.
 */
package com.zalnotra.android.chameleon.bridge;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;

public final class FindDictInArrayFunction extends com.taobao.android.dinamicx.expression.parser.a_2 {

    @Override
    public final Object c(Object[] args, DXRuntimeContext dxRuntimeContext) {
        if(args != null && args.length >= 3 && args[0] instanceof JSONArray  && args[1] instanceof String  && args[2] instanceof String){
            JSONArray arr = (JSONArray)args[0];
            String key = (String)args[1];
            String value = (String)args[2];
            for (int i = 0; i < arr.size(); i++){
                JSONObject dict = arr.getJSONObject(i);
                // Null elements are skipped, and the containsKey check keeps an object without
                // that field from matching.
                if (dict == null){
                    continue;
                }
                if(dict.containsKey(key) && value.equals(dict.getString(key))){
                    return dict;
                }
            }
        }
        return null;
    }
}
