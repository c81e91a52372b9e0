/*
 * Builds a JSON array with one object per entry of the identityGroup array in args[1]. Each object
 * carries the extra fields from an optional JSONObject in args[2] and, when that entry's first
 * badge is an image, a tagIconUrl set to the badge's badgeValue. Returns null when fewer than two
 * args are given, when args[1] is not a JSONObject or lacks identityGroup, and when that array is
 * null or empty.
 */
package com.zalnotra.android.traffic.landingpage.dx.dataparser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class DXDataParserLazTrafficBadgeTitle extends com.taobao.android.dinamicx.expression.parser.a_2 {
    @Override
    public final Object c(Object args[], DXRuntimeContext dxRuntimeContext) {
        JSON.toJSONString(args);
        if (args == null || args.length < 2) 
            return null;
        // the first argument is expected to be a String
        String argType = (String)args[0];
        Object benefitGroupObject = args[1];
        HashMap<String, Object> extParams = null;
        if (args.length > 2) {
            try {
                // The map exists before the cast, so a non-JSONObject args[2] is reported and
                // leaves an empty map rather than null.
                extParams = new HashMap<>();
                JSONObject extParamsObj = (JSONObject)args[2];
                if (extParamsObj != null) {
                    for(Map.Entry<String, Object> entry: extParamsObj.entrySet()) {
                        extParams.put(entry.getKey(), entry.getValue());
                    }
                }
            } catch(Throwable t) {
                MrvLogger.reportException("trafficx", "DXDataParserLazTrafficBadgeTitle.evalWithArgs", t);
            } 
        }
        Objects.toString(extParams);
        if (benefitGroupObject instanceof JSONObject) {
            JSONObject benefitGroupJSONObject = (JSONObject)benefitGroupObject;
            if (benefitGroupJSONObject.containsKey("identityGroup")) {
                JSONArray rets = new JSONArray();
                JSONArray benefitGroup = benefitGroupJSONObject.getJSONArray("identityGroup");
                if (benefitGroup != null && !benefitGroup.isEmpty()) {
                    for(int i = 0; i < benefitGroup.size(); ++i) {
                        JSONObject item = benefitGroup.getJSONObject(i);
                        item.getString("badgeGroupName");
                        JSONArray badgeList = item.getJSONArray("badgeList");
                        JSONObject compatIdentityObject = new JSONObject();
                        if (extParams != null) 
                            compatIdentityObject.putAll(extParams);
                        rets.add(compatIdentityObject);
                        // Only the first badge is checked. Entries with a missing or empty
                        // badgeList, or whose first badge has another type, still produce an
                        // object holding just the extra fields.
                        if (badgeList != null && !badgeList.isEmpty() && badgeList.get(0) != null) {
                            String badgeType = badgeList.getJSONObject(0).getString("badgeType");
                            if ("img".equals(badgeType)) 
                                compatIdentityObject.put("tagIconUrl", badgeList.getJSONObject(0).getString("badgeValue"));
                        } 
                    } 
                    JSON.toJSONString(rets);
                    return rets;
                } 
            } 
        } 
        return null;
    }
}
