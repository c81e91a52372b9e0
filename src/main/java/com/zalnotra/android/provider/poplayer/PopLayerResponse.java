/*
 * Wraps a strategy-service JSON response and exposes typed reads of its "data" object, which the
 * constructor extracts once into a possibly null field. Each accessor that reads data, or its
 * nested "actionInfo" and "voucherList" entries, first checks for a missing object and returns
 * null or false in that case. getJsonObjectOrNull and getBooleanOrFalse absorb conversion
 * exceptions. shouldShowPopLayer combines bizSuccess, actionInfo.poplayerShouldPop,
 * currentCollected and the first voucher into one decision. getVoucherPromotionsJson rewrites the
 * voucher list as a promotion JSON array.
 */
package com.zalnotra.android.provider.poplayer;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Set;

/**
 * 策略服务接口返回的数据
 * <ul>
 *     <li>[data]</li>
 *     <li>[actionInfo]</li>
 * </ul>
 */
public final class PopLayerResponse {

    @NonNull
    private final JSONObject rawResponse;
    /**
     * Null when rawResponse has no "data" object or its value can't be read as one; every
     * data-based accessor checks this first.
     */
    @Nullable
    private final JSONObject data;

    public PopLayerResponse(@NonNull JSONObject rawResponse) {
        this.rawResponse = rawResponse;
        this.data = parseDataJsonObjectOrNullInternal(rawResponse);
    }

    /**
     * Copies each entry of data.utTracking into trackingParams as key to value.toString(),
     * skipping null values and overwriting keys already present. For example, {"a":1,"b":null}
     * adds only "a"="1". Nothing changes when utTracking is missing.
     */
    public final void fillUtTracking(Map<String, String> trackingParams) {
        JSONObject utTrackingParams = getJsonObjectOrNull("utTracking");
        if (utTrackingParams == null) {
            return;
        }
        Set<Map.Entry<String, Object>> sets = utTrackingParams.entrySet();
        for (Map.Entry<String, Object> entry : sets) {
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            trackingParams.put(entry.getKey(), value.toString());
        }
    }

    /**
     * A missing key reads as false, and any exception from a value that can't be converted to a
     * boolean is also mapped to false.
     */
    private static boolean getBooleanOrFalse(@NonNull JSONObject jsonObject, @NonNull String key) {
        boolean result;
        try {
            result = jsonObject.getBooleanValue(key);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    @Nullable
    private static JSONObject parseDataJsonObjectOrNullInternal(@Nullable JSONObject rawResponse) {
        try {
            JSONObject dataJsonObject = rawResponse.getJSONObject("data");
            return dataJsonObject;
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    private JSONObject getJsonObjectOrNull(String key) {
        if (data == null) {
            return null;
        }

        try {
            return data.getJSONObject(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 完整的rawResponse的JsonObject
     */
    @NonNull
    public final JSONObject getRawResponse() {
        return rawResponse;
    }

    @Nullable
    public final JSONObject getPoplayerConfig() {
        JSONObject poplayerConfig = getJsonObjectOrNull("poplayerConfig");
        return poplayerConfig;
    }

    /**
     * Maps each non-null voucher to a promotion object: status "1" stays "1" and anything else
     * becomes "0". discountType "2" stores discountValue under percent_amount, and any other type
     * stores it under promotion_amount. E.g.
     * {voucherId:"v1",status:"1",discountType:"2",discountValue:"10",benefitId:"b1"} with
     * data.planId "p" gives
     * [{"promotion_id":"v1","promotion_status":"1","percent_amount":"10","offer_benefit_id":"b1","plan_id":"p"}].
     */
    @Nullable
    public final String getVoucherPromotionsJson() {
        if (this.data == null) {
            return null;
        }

        String promotions = null;
        // promotions is only assigned after the loop finishes, so any exception returns null
        // rather than a partial array.
        try {
            JSONArray voucherList = this.data.getJSONArray("voucherList");
            // A missing or empty list returns null, while a list holding only null entries yields
            // "[]".
            if (voucherList == null || voucherList.isEmpty()) {
                return null;
            }
            JSONArray promotionList = new JSONArray();
            for (int i = 0; i < voucherList.size(); i++) {
                JSONObject voucher = voucherList.getJSONObject(i);
                if (voucher == null) {
                    continue;
                }
                JSONObject promotion = new JSONObject();
                promotion.put("promotion_id", voucher.getString("voucherId"));
                promotion.put("promotion_status", "1".equals(voucher.getString("status")) ? "1" : "0");
                String discountType = "2".equals(voucher.getString("discountType")) ? "percent_amount" : "promotion_amount";
                promotion.put(discountType, voucher.getString("discountValue"));
                promotion.put("offer_benefit_id", voucher.getString("benefitId"));
                // The same data.planId is added to every promotion, and it is omitted when empty.
                String planId = this.data == null ? null : this.data.getString("planId");
                if (!TextUtils.isEmpty(planId)) {
                    promotion.put("plan_id", planId);
                }
                promotionList.add(promotion);
            }
            promotions = promotionList.toJSONString();
        } catch (Exception e) {
        }
        return promotions;
    }


    @Nullable
    public final String getTemplateUrl() {
        JSONObject actionInfo = getJsonObjectOrNull("actionInfo");
        if (actionInfo == null) {
            return null;
        }
        return actionInfo.getString("templateUrl");
    }

    @Nullable
    public final String getErrorCode() {
        if (this.data == null) {
            return null;
        }
        return this.data.getString("errorCode");
    }

    @Nullable
    public final String getErrorMessage() {
        if (this.data == null) {
            return null;
        }
        return this.data.getString("errorMessage");
    }

    public final boolean isNeedPreInitPopLayer() {
        JSONObject actionInfo = getJsonObjectOrNull("actionInfo");
        if (actionInfo == null) {
            return false;
        }
        return getBooleanOrFalse(actionInfo, "needPreInitPopLayer");
    }

    /**
     * True only when data.bizSuccess and actionInfo.poplayerShouldPop are both true, and then
     * either currentCollected is not the string "false" (a missing value counts as not "false") or
     * the first voucher has a non-empty formatValue and status "1".
     */
    public final boolean shouldShowPopLayer() {
        if (this.data == null) {
            return false;
        }

        boolean actionInfoPoplayerShouldPop;
        {
            if (!getBooleanOrFalse(this.data, "bizSuccess")) {
                return false;
            }
            JSONObject actionInfo = getJsonObjectOrNull("actionInfo");
            if (actionInfo == null) {
                return false;
            }
            actionInfoPoplayerShouldPop = getBooleanOrFalse(actionInfo, "poplayerShouldPop");
        }

        if (actionInfoPoplayerShouldPop) {
            {
                if (!"false".equals(this.data.getString("currentCollected"))) {
                    return true;
                }

                // With currentCollected "false", a first voucher {formatValue:"10%",status:"1"}
                // still returns true, while status "0" or no first voucher returns false.
                JSONObject data = this.data;
                JSONObject voucher = null;
                if (data != null) {
                    try {
                        JSONArray voucherList = data.getJSONArray("voucherList");
                        if (voucherList != null) {
                            // An empty list or a first entry that isn't an object throws inside
                            // this try, and the exception is swallowed, leaving voucher null.
                            voucher = voucherList.getJSONObject(0);
                        }
                    } catch (Exception e) {
                    }
                }
                if (voucher == null) {
                    return false;
                }

                boolean isOtherActivation = !TextUtils.isEmpty(voucher.getString("formatValue")) && TextUtils.equals("1", voucher.getString("status"));
                return isOtherActivation;
            }
        }

        return false;
    }

    @Nullable
    public final String getMinimizedState() {
        String minimizedState = null;
        {
            JSONObject actionInfo = getJsonObjectOrNull("actionInfo");
            if (actionInfo != null) {
                // Returned as the raw string value, not converted to a boolean.
                minimizedState = actionInfo.getString("isMinimized");
            }
        }
        return minimizedState;
    }

    public final boolean isDowngradeToGift() {
        JSONObject actionInfo = getJsonObjectOrNull("actionInfo");
        if (actionInfo == null) {
            return false;
        }

        return getBooleanOrFalse(actionInfo, "downgradeToGift");
    }

    /**
     * Reads only entry 0; returns null when data, the list or that entry is missing, or when the
     * lookup throws (e.g. on an empty list).
     */
    @Nullable
    public final String getFirstVoucherId() {
        JSONObject voucherItem = null;
        if (this.data != null) {
            try {
                JSONArray voucherList = this.data.getJSONArray("voucherList");
                if (voucherList != null) {
                    voucherItem = voucherList.getJSONObject(0);
                }
            } catch (Exception e) {
            }
        }
        String voucherId = voucherItem != null ? voucherItem.getString("voucherId") : null;
        return voucherId;
    }


    /**
     * data.strategyActionFrequencyEventInfo，不一定会有值
     */
    @Nullable
    public final String getStrategyActionFrequencyEventInfo() {
        if (data == null) {
            return null;
        }

        return data.getString("strategyActionFrequencyEventInfo");
    }

    @Nullable
    public final String getRenderType() {
        JSONObject actionInfo = getJsonObjectOrNull("actionInfo");
        if (actionInfo == null) {
            return null;
        }

        return actionInfo.getString("renderType");
    }

    /**
     * Uses the same bizSuccess test that shouldShowPopLayer applies first.
     */
    public final boolean isBizSuccess() {
        if (data == null) {
            return false;
        }

        return getBooleanOrFalse(data, "bizSuccess");
    }

    /**
     * data.needCallBack，不一定会有值
     */
    public final boolean isNeedCallBack() {
        if (data == null) {
            return false;
        }

        return getBooleanOrFalse(data, "needCallBack");
    }
}
