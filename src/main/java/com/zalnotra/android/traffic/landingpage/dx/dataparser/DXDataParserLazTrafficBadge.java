/*
 * Turns the benefitGroup array inside args[1] into a JSON array of badge display objects, one per
 * group entry. Extra fields from an optional JSONObject in args[2] are copied into each object
 * first, so badge keys overwrite any clashing names. Only the first badge of each badgeList is
 * read, and the keys that get set depend on the group name (flexiCombo, freeShipping or lpi) and
 * on that badge's badgeType.
 */
package com.zalnotra.android.traffic.landingpage.dx.dataparser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 处理营销标 
 */
public final class DXDataParserLazTrafficBadge extends com.taobao.android.dinamicx.expression.parser.a_2 {
    /**
     * Matches URLs with a "-<width>-<height>." part before the extension. Because the leading ".*"
     * is greedy, the last such pair wins, so "a-1-2-120-40.png" gives 120 and 40.
     */
    String sizeRegex = ".*\\-(\\d+)\\-(\\d+)\\..*";
    /**
     * Compiled from sizeRegex on first use and then reused by later calls.
     */
    Pattern sizePattern = null;

    /**
     * Returns null when fewer than two args are given, the new array when benefitGroup is present
     * and non-empty, and null when it is present but null or empty. It returns an empty string
     * when args[1] is not a JSONObject or has no benefitGroup key.
     */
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
                // The map is created before the cast, so a non-JSONObject args[2] has its
                // ClassCastException reported and still leaves an empty map. A null args[2] also
                // yields an empty map.
                extParams = new HashMap<>();
                JSONObject extParamsObj = (JSONObject)args[2];
                if (extParamsObj != null) {
                    for(Map.Entry<String, Object> entry: extParamsObj.entrySet()) {
                        extParams.put(entry.getKey(), entry.getValue());
                    }
                }
            } catch(Throwable t) {
                MrvLogger.reportException("trafficx", "DXDataParserLazTrafficBadge.evalWithArgs", t);
            }
        }
        if (extParams != null) 
            JSON.toJSONString(extParams);
        if (benefitGroupObject instanceof JSONObject) {
            JSONObject benefitGroupJSONObject = (JSONObject)benefitGroupObject;
            if (benefitGroupJSONObject.containsKey("benefitGroup")) {
                JSONArray rets = new JSONArray();
                JSONArray benefitGroup = benefitGroupJSONObject.getJSONArray("benefitGroup");
                if (benefitGroup != null && !benefitGroup.isEmpty()) {
                    for(int i = 0; i < benefitGroup.size(); ++i) {
                        JSONObject item = benefitGroup.getJSONObject(i);
                        String badgeGroupName = item.getString("badgeGroupName");
                        JSONArray badgeList = item.getJSONArray("badgeList");
                        JSONObject compatBadgeGroup = new JSONObject();
                        // The object joins the result before it is filled, and later puts still
                        // show because the array holds the same reference. Every entry yields an
                        // object, even one that no rule matches, which then carries only the extra
                        // fields.
                        rets.add(compatBadgeGroup);
                        if (extParams != null) 
                            compatBadgeGroup.putAll(extParams);
                        if (badgeList != null && !badgeList.isEmpty() && badgeList.get(0) != null) {
                            String badgeType = badgeList.getJSONObject(0).getString("badgeType");
                            if ("flexiCombo".equals(badgeGroupName)) {
                                if ("text".equals(badgeType)) {
                                    compatBadgeGroup.put("text", badgeList.getJSONObject(0).getString("badgeValue"));
                                    compatBadgeGroup.put("type", "badge");
                                } 
                            } else if ("freeShipping".equals(badgeGroupName)) {
                                if ("img".equals(badgeType)) {
                                    // The free-shipping badge ignores badgeValue and always uses
                                    // this fixed image, with its size given as the strings "90"
                                    // and "66".
                                    compatBadgeGroup.put("imgUrl", "https://img.cdn.example/g/tps/imgextra/i2/O1CN01eVUROS1rBdsd54zCD_!!6000000005593-2-tps-90-66.png");
                                    compatBadgeGroup.put("type", "image");
                                    compatBadgeGroup.put("imgWidth", "90");
                                    compatBadgeGroup.put("imgHeight", "66");
                                } 
                            } else if ("lpi".equals(badgeGroupName) && 
                                "img".equals(badgeType)) {
                                String imgUrl = badgeList.getJSONObject(0).getString("badgeValue");
                                compatBadgeGroup.put("imgUrl", imgUrl);
                                compatBadgeGroup.put("type", "image");
                                String[] imgSize = null;
                                // Width and height are added only when the URL matches
                                // sizePattern; otherwise the object has imgUrl and type but no
                                // size. A regex failure is reported and treated like no match.
                                if (imgUrl != null && imgUrl.length() != 0) {
                                    try {
                                        if (sizePattern == null) 
                                            sizePattern = Pattern.compile(this.sizeRegex);
                                        Matcher matcher = sizePattern.matcher(imgUrl);
                                        if (matcher.matches()) 
                                            imgSize = new String[] { matcher.group(1), matcher.group(2)
                                            };
                                    } catch(Throwable t) {
                                        MrvLogger.reportException("trafficx", "DXDataParserLazTrafficBadge.evalWithArgs", t);
                                    } 
                                }
                                if (imgSize != null && imgSize.length == 2) {
                                    compatBadgeGroup.put("imgWidth", imgSize[0]);
                                    compatBadgeGroup.put("imgHeight", imgSize[1]);
                                } 
                            } 
                        } 
                    } 
                    JSON.toJSONString(rets);
                    return rets;
                } 
                return null;
            } 
        } 
        return "";
    }
}
