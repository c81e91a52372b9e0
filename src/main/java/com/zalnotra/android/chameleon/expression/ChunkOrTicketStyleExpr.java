/*
 * Two expressions share this class, chosen by the opType given to the constructor. Op 0 splits a
 * list into fixed-size groups, and any other op maps a list of ticket entries to a style number.
 * Both read only the arguments, never the runtime context.
 */
package com.zalnotra.android.chameleon.expression;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alvavia.android.compat.utils.MrvLogger;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.List;
import java.util.Map;

/**
 * Case 0: splits an array into chunks of the given size.
 * Otherwise: DXDataParserMRVHPGetTicketBarStyleType, the style type of the ticket bar.
 */
public final class ChunkOrTicketStyleExpr extends com.taobao.android.dinamicx.expression.parser.a_2 {
    /**
     * Fixed at construction and read on every evaluation to pick the branch in c.
     */
    public final int opType;

    public ChunkOrTicketStyleExpr(int op) {
        this.opType = op;
    }

    @Override
    public final Object c(Object[] args, DXRuntimeContext context) {
        switch (opType) {
            case 0:
                if (args == null || args.length < 2) {
                    return null;
                }
                JSONArray result = new JSONArray();
                // A plain List is wrapped through getJsonArray. Any other type leaves inputArray
                // null, and the result is then an empty array.
                JSONArray inputArray = args[0] instanceof JSONArray ? (JSONArray) args[0] : (args[0] instanceof List ? getJsonArray((List) args[0]) : null);
                if (inputArray != null) {
                    // The second argument's text is parsed as the group size, and a non-numeric or
                    // non-positive size leaves the result empty.
                    String formatNum = android.taobao.windvane.extra.jsbridge.f_2.b(new StringBuilder(), args[1], "");
                    int groupSize;
                    try {
                        groupSize = Integer.parseInt(formatNum);
                    } catch (NumberFormatException e) {
                        groupSize = 0;
                    }
                    if (groupSize > 0) {
                        for (int i = 0; i < inputArray.size(); i++) {
                            // Item i goes to group i / groupSize, so 5 items with size 2 give
                            // [[a,b],[c,d],[e]]. Groups are appended in order, so a new one is
                            // added exactly when the index reaches the current group count.
                            int groupIndex = i / groupSize;
                            JSONArray targetGroup = null;
                            if (result.size() > groupIndex && result.get(groupIndex) != null && (result.get(groupIndex) instanceof JSONArray)) {
                                targetGroup = (JSONArray) result.get(groupIndex);
                            }
                            if (targetGroup == null) {
                                targetGroup = new JSONArray();
                                result.add(targetGroup);
                            }
                            targetGroup.add(inputArray.get(i));
                        }
                    }
                }
                return result;
            default:
                if (args == null || args.length == 0) {
                    return null;
                }
                try {
                    Object arg = args[0];
                    if (arg instanceof List) {
                        List list = (List) arg;
                        // More than two entries give 1, exactly one gives 4, and two give 2 or 3
                        // depending on their content. An empty list or a non-list argument falls
                        // through to 0.
                        if (list.size() > 2) {
                            return 1;
                        } else if (list.size() == 1) {
                            return 4;
                        } else if (list.size() == 2) {
                            // Each entry is cast to Map and its fields to String, so an entry of
                            // another type throws. The exception is reported and 0 is returned.
                            for (Map map : (List<Map>) list) {
                                String renderType = (String) map.get("renderContentType");
                                // Any single matching entry, such as a "voucher" render type or
                                // the named ticket type, is enough for 2.
                                if (TextUtils.equals("voucher", renderType) || TextUtils.equals("clm_bundle", renderType) || TextUtils.equals("secondOrderChallengeTicketbar", (String) map.get("ticketType"))) {
                                    return 2;
                                }
                            }
                            return 3;
                        }
                    }
                } catch (Exception e) {
                    MrvLogger.reportException("hp", "DXDataParserMRVHPGetTicketBarStyleType.evalWithArgs", e);
                }
                return 0;
        }
    }

    /**
     * Returns null when the list cannot be copied, which makes op 0 return an empty array.
     */
    private static JSONArray getJsonArray(List list) {
        try {
            return new JSONArray(list);
        } catch (Exception e) {
            return null;
        }
    }
}
