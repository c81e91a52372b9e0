/*
 * evaluates one of four expression functions, picked by the kind given to the constructor; each
 * call to c switches on that fixed kind. Kind 0 tests a string against a regular expression, and
 * kind 1 reads two static PopLayerState counters. Kind 2 reorders a JSON list by a comma-separated
 * id string, and any other kind looks a value up in a JSON array. Calls share no state except the
 * kind field and the static counters read by kind 1.
 */
package com.zalnotra.aios.base.dinamic.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.utils.LogUtils;
import com.zalnotra.android.provider.poplayer.PopLayerState;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.a_2;

import java.util.LinkedHashMap;

public class ArrayPatternParser extends a_2 {
        /**
         * set once at construction; it selects both the string returned by b and the branch taken
         * in c.
         */
        public final int kind;

        @Override
        public String b() {
            // only kind 3 has a string here; every other kind yields null.
            switch(this.kind) {
                case 3:
                    return "array_find";
                default:
                    return null;
            }
        }

        @Override
        public final Object c(Object[] objArray, DXRuntimeContext dXRuntimeContext) {
            switch(this.kind) {
                case 0:
                    // needs at least two arguments and ignores any extra ones; other argument
                    // types or counts give false.
                    if (objArray != null && objArray.length > 1) {
                        Object dataElement = objArray[0];
                        Object pattern = objArray[1];
                        if (dataElement instanceof String && pattern instanceof String) {
                            String dataEle = (String)dataElement;
                            String pat = (String)pattern;
                            if (LogUtils.enabled) {
                                LogUtils.debug("DXDataParserLazAiosValidPattern", "dxValidPattern: pattern=" + pat + ", text=" + dataEle);
                            }

                            // String.matches must match the whole text, so pattern "a+" against
                            // "aab" gives false; an invalid pattern throws out of c, since no
                            // catch surrounds this branch.
                            return dataEle.matches(pat);
                        }
                    }
                    return false;
                case 1:
                    // true when eventCount is above zero or level is zero or more; for example,
                    // eventCount 0 with level -1 gives false.
                    return PopLayerState.eventCount > 0 ? true : (PopLayerState.level >= 0 ? true : false);
                case 2:
                    if (objArray == null || objArray.length == 0) {
                        return null;
                    }

                    // a call with one or two arguments throws inside this try and ends in null,
                    // the same as arguments of the wrong types.
                    try {
                        JSONArray resultJsonArray = new JSONArray();
                        Object dataElement = objArray[0];
                        Object pattern = objArray[1];
                        Object patternOrderType = objArray[2];

                        if (dataElement instanceof String && pattern instanceof String && patternOrderType instanceof JSONArray) {
                            String shortVideoIds = (String)dataElement;
                            String itemKeyType = (String)pattern;
                            JSONArray shortvideoInfoList = (JSONArray) patternOrderType;
                            // ids are split on commas without trimming, so "a, b" looks for the id
                            // " b".
                            String[] shortVideoIdArray = shortVideoIds.split(",");
                            LinkedHashMap<String, JSONObject> shortvideoInfoMap = new LinkedHashMap<>();
                            for ( int i = 0; i < shortvideoInfoList.size(); i++) {
                                JSONObject jsonObject = shortvideoInfoList.getJSONObject(i);
                                // entries are keyed by the field named in the second argument; a
                                // later entry with a duplicate key replaces the earlier one but
                                // keeps that key's first place in the map order.
                                String itemId = jsonObject.getString(itemKeyType);
                                shortvideoInfoMap.put(itemId, jsonObject);
                            }
                            JSONObject sortedShortvideoInfoMap = new JSONObject();
                            // matched entries are moved out of the map, so an id listed twice is
                            // taken once, and what remains are the unmatched entries in input
                            // order.
                            for (String item : shortVideoIdArray) {
                                if (shortvideoInfoMap.get(item) != null) {
                                    sortedShortvideoInfoMap.put(item,shortvideoInfoMap.get(item));
                                    shortvideoInfoMap.remove(item);
                                }
                            }
                            // for ids "b,a" and entries a, b and c, the result is one JSONObject
                            // holding a and b keyed by id, followed by c as its own element; the
                            // grouped object is left out when nothing matched.
                            if (sortedShortvideoInfoMap.size() > 0) {
                                resultJsonArray.add(sortedShortvideoInfoMap);
                            }
                            resultJsonArray.addAll(shortvideoInfoMap.values());
                            return resultJsonArray;
                        }
                    } catch (Exception e){

                    }
                    break;
                default:
                    // needs exactly two arguments; returns the second one when the first is a
                    // JSONArray that contains it, and otherwise null, as with any other argument
                    // count.
                    if (objArray != null && objArray.length == 2) {
                        Object jsonArray = objArray[0];
                        Object t = objArray[1];
                        return jsonArray instanceof JSONArray && ((JSONArray)jsonArray).contains(t) ? t : null;
                    }
                    break;
            }
            return null;
        }

        public ArrayPatternParser(int kind) {
            this.kind = kind;
        }
    }
