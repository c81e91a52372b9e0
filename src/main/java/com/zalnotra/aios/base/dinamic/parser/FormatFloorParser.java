/*
 * provides four expression functions, one per kind chosen at construction: adding a newline or tab
 * to a string, formatting a timestamp as a date, splitting a floor list into carousel groups, and
 * flooring a number. The carousel branch also writes each position-12 entry into the runtime
 * context's mutable data through WriteMutableDataHandler, before it builds its result. The floor
 * branch returns 0L when its input cannot be used.
 */
package com.zalnotra.aios.base.dinamic.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.utils.LogUtils;
import com.zalnotra.android.chameleon.bridge.WriteMutableDataHandler;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.a_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class FormatFloorParser extends a_2 {
        /**
         * set once at construction; it picks the string from b and the branch in c.
         */
        public final int kind;

        @Override
        public final String b() {
            switch(this.kind) {
                // only kind 3 has a string here; other kinds give null.
                case 3:
                    return "floor";
                default:
                    return null;
            }
        }

        @Override
        public final Object c(Object[] objArray, DXRuntimeContext dXRuntimeContext) {
            String dowhat;
            switch(this.kind) {
                case 0:
                    dowhat = "DXDataParserLazAppendStringBy";
                    if (objArray != null && objArray.length > 0) {
                        // the first argument must be a String; the second is "n" or "t" to add a
                        // newline or tab, and any other value leaves the text as it is, so ("ab",
                        // "n") gives "ab\n".
                        String ret = (String)objArray[0];
                        if (objArray.length >= 2) {
                            Object separator = objArray[1];
                            if ("n".equals(separator)) {
                                ret = ret + "\n";
                            } else if ("t".equals(separator)) {
                                ret = ret + "\t";
                            }
                        }

                        return ret;
                    }

                    LogUtils.warn(dowhat, "evalWithArgs args null");
                    return null;
                case 1:
                    // needs exactly two arguments: a pattern and a Long of epoch milliseconds,
                    // formatted in the default locale and time zone; a bad pattern or a timestamp
                    // boxed as another type (an Integer, for example) gives "", and any other
                    // argument count gives null.
                    if (objArray != null && objArray.length == 2) {
                        try {
                            String format = (String)objArray[0];
                            Long ts = (Long) objArray[1];
                            Date date = new Date(ts);
                            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
                            return sdf.format(date);
                        } catch (Exception ignored) {

                        }
                        return "";
                    }
                    return null;
                case 2:
                    if (!(objArray[0] instanceof JSONArray)) {
                        return null;
                    }
                    JSONArray jsonArray = (JSONArray)objArray[0];
                    JSONArray jsonArray1 = new JSONArray();
                    JSONArray jsonArray2 = new JSONArray();
                    JSONObject insertCarousel = null;
                    JSONObject ruleCarousel = null;
                    int insertIndex = -1;
                    // carousel entries at position 17 or 18 are held apart, other carousel entries
                    // join the first group in order, and non-carousel entries join the second;
                    // null elements are skipped, and if several entries share position 17 or 18,
                    // the last one wins.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject == null){
                            continue;
                        }
                        String isCarousel = jsonObject.getString("carousel");
                        String position = jsonObject.getString("position");
                        // every position-12 entry is written under "carouselsOfPosition12",
                        // whatever its carousel flag; the argument list is an empty string, the
                        // field path, then the entry.
                        if (TextUtils.equals(position, "12")) {
                            JSONObject mutableData = ChameleonWidgetUtil.getMutableData(dXRuntimeContext);
                            String fieldPath = "carouselsOfPosition12";
                            ArrayList<Object> list = new ArrayList<>();
                            list.add("");
                            list.add(fieldPath);
                            list.add(jsonObject);
                            WriteMutableDataHandler.writeMutableData(list.toArray(new Object[0]), dXRuntimeContext, mutableData);
                        }
                        if (TextUtils.equals(isCarousel, "true")) {
                            if (TextUtils.equals("17", position)) {
                                insertCarousel = jsonObject;
                            } else if (TextUtils.equals("18", position)) {
                                ruleCarousel = jsonObject;
                                // records how many carousel entries came before the position-18
                                // entry, so that entry can later go back to that slot.
                                insertIndex = jsonArray1.size();
                            } else {
                                jsonArray1.add(jsonObject);
                            }
                        } else {
                            jsonArray2.add(jsonObject);
                        }
                    }
                    JSONArray finalInsertJsonArray = new JSONArray();
                    JSONArray finalRuleJsonArray = new JSONArray();
                    // with both present, the position-18 entry goes back to its recorded slot and
                    // the position-17 entry forms the third group; carousels at positions 5, 18, 9
                    // and 17 give a first group of [5, 18, 9] and a third group of [17]; with only
                    // one of them, it is appended to the first group.
                    if (insertCarousel != null && ruleCarousel != null) {
                        finalRuleJsonArray.add(insertCarousel);
                        jsonArray1.add(insertIndex, ruleCarousel);
                    } else if (ruleCarousel != null) {
                        jsonArray1.add(ruleCarousel);
                    } else if (insertCarousel != null) {
                        jsonArray1.add(insertCarousel);
                    }
                    // for example, a list whose only carousel entry is at position 17 ends as [[],
                    // the whole input list, []].
                    if (jsonArray1.size() == 1) {
                        jsonArray1.clear();
                        jsonArray2.clear();
                        // a single carousel is not shown apart; the input list is passed on as it is
                        jsonArray2 = jsonArray;
                    }
                    // the result always holds three arrays in this order: the carousel group, the
                    // other entries, and the position-17 entry (or nothing).
                    finalInsertJsonArray.add(jsonArray1);
                    finalInsertJsonArray.add(jsonArray2);
                    finalInsertJsonArray.add(finalRuleJsonArray);
                    return finalInsertJsonArray;
                default:
                    try {
                        // numbers and numeric strings are floored to a Double, so 2.7 gives 2.0
                        // and "-2.3" gives -3.0; unparsable text, other types or any argument
                        // count but one fall through to 0L.
                        if (objArray != null && objArray.length == 1) {
                            Object value = objArray[0];
                            if (value instanceof Number) {
                                return new Double(Math.floor(((Number)value).doubleValue()));
                            }

                            if (value instanceof String) {
                                return new Double(Math.floor(Double.parseDouble((String)value)));
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                    break;
            }

            return 0L;
        }

        public FormatFloorParser(int kind) {
            this.kind = kind;
        }
    }
