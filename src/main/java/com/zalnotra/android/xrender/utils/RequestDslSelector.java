/*
 * Picks one RequestDsl from a list by position. The position comes from evaluating switchTemplate
 * with the given DynamicDataParser and parsing the result with TradeUtils.parseIntString. A null
 * or empty list, or a position outside the list, yields null.
 */
package com.zalnotra.android.xrender.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils;
import com.zalnotra.android.xrender.data.DynamicDataParser;
import com.zalnotra.android.xrender.template.dsl.RequestDsl;

import java.util.List;

public final class RequestDslSelector {

    @Nullable
    public static RequestDsl selectRequest(
            @Nullable List<RequestDsl> all,
            @Nullable String switchTemplate,
            @NonNull DynamicDataParser parser) {
        if (all == null || all.isEmpty()) {
            return null;
        }

        String value = parser.parseString(switchTemplate);
        int index = TradeUtils.parseIntString(-1, value);
        // Out-of-range values return null instead of throwing; with three requests, only 0, 1 and
        // 2 select one.
        if (index < 0 || index >= all.size()) {
            return null;
        }

        return all.get(index);
    }

}
